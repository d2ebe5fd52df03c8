// Stand-in for the Facebook SDK (see README): keeps the Graph base url, read from the manifest's
// com.facebook.sdk.GraphBaseUrl meta-data.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class FacebookSdk {

    private static String sGraphBaseUrl = "";

    public static void sdkInitialize(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                sGraphBaseUrl = metaData.getString("com.facebook.sdk.GraphBaseUrl", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new FacebookException(e.getMessage());
        }
    }

    public static String getGraphBaseUrl() {
        return sGraphBaseUrl;
    }
}
