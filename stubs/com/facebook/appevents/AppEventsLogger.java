// Stand-in for the Facebook SDK (see README): app events go nowhere here.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
