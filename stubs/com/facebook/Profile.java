// Stand-in for the Facebook SDK (see README): the signed-in user's profile; the picture is asked
// of the Graph base url.
package com.facebook;

import android.net.Uri;

public class Profile {

    private static Profile sCurrent;

    private final String mId;
    private final String mName;

    public Profile(String id, String name) {
        mId = id;
        mName = name;
    }

    public static Profile getCurrentProfile() {
        return sCurrent;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrent = profile;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(FacebookSdk.getGraphBaseUrl() + "/" + mId + "/picture").buildUpon()
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height)).build();
    }
}
