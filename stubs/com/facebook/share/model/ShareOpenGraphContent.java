// Stand-in for the Facebook SDK's sharing (see README): an Open Graph story about a link.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareOpenGraphContent extends ShareContent {

    private ShareOpenGraphContent(Uri contentUrl) {
        super(contentUrl);
    }

    public static class Builder {
        private Uri mContentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(mContentUrl);
        }
    }
}
