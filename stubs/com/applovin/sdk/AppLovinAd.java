// Stand-in for the AppLovin SDK (see README): an ad handed to the listeners.
package com.applovin.sdk;

public interface AppLovinAd {
}
