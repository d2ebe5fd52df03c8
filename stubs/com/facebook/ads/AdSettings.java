// Stand-in for the Facebook Audience Network SDK (see README): every ad is a test ad here.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
