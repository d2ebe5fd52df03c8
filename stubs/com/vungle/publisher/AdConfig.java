// Stand-in for the Vungle SDK (see README): the default ad configuration.
package com.vungle.publisher;

public class AdConfig {
}
