// Stand-in for the game's native side (see README): each event is logged under the tag
// PlatformBridge as "<event> <code> <payload>", so a run can read what native was told.
package com.azureutils.lib;

import android.util.Log;

import java.io.File;

public class PlatformBridge {

    private static final String TAG = "PlatformBridge";

    public static void callNative(String event, int code, String payload) {
        Log.i(TAG, event + " " + code + " " + payload);
    }

    /**
     * "getFriendsPath" answers a writable folder that ends in a separator; other names answer "".
     */
    public static String getNativeString(String name, int code, String arg) {
        Log.i(TAG, name + " " + code + " " + arg);
        if ("getFriendsPath".equals(name)) {
            File folder = new File(System.getProperty("java.io.tmpdir"), "friends");
            folder.mkdirs();
            return folder.getAbsolutePath() + File.separator;
        }
        return "";
    }
}
