// Stand-in for the Facebook SDK's sharing (see README): a link with a quote.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Copies the builder's link and quote; unset ones stay null.
 */
public final class ShareLinkContent extends ShareContent {

    private final String mQuote;

    private ShareLinkContent(Builder builder) {
        super(builder.mContentUrl);
        mQuote = builder.mQuote;
    }

    public String getQuote() {
        return mQuote;
    }

    public static class Builder {
        private Uri mContentUrl;
        private String mQuote;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            mQuote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
