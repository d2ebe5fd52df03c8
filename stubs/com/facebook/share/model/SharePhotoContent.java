// Stand-in for the Facebook SDK's sharing (see README): pictures about a link.
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the content URL and the photos added to the builder into the content that ShareDialog
 * sends.
 */
public final class SharePhotoContent extends ShareContent {

    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(Builder builder) {
        super(builder.mContentUrl);
        mPhotos = builder.mPhotos;
    }

    public List<SharePhoto> getPhotos() {
        return mPhotos;
    }

    public static class Builder {
        private Uri mContentUrl;
        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder addPhoto(SharePhoto photo) {
            mPhotos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
