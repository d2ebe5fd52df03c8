// Stand-in for the AppLovin SDK (see README): there is no service to start here.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }
}
