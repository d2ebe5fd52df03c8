// Stand-in for the Facebook SDK's sharing (see README): what every shared content has.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    private final Uri mContentUrl;

    protected ShareContent(Uri contentUrl) {
        mContentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }
}
