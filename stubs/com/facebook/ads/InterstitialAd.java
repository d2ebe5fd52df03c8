// Stand-in for the Facebook Audience Network SDK (see README): a load succeeds for a non-empty
// placement id; show opens the shared stand-in ad screen (click -> onAdClicked, close ->
// onInterstitialDismissed); a destroyed ad calls nothing more.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

public class InterstitialAd implements Ad {

    private final Context mContext;
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (mPlacementId == null || mPlacementId.isEmpty()) {
                mListener.onError(this, new AdError("No placement id"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /** Shows a loaded ad once; answers whether it was shown. */
    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        final InterstitialAdListener listener = mListener;
        AdScreen.show(mContext, "Audience Network " + mPlacementId, () -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }, () -> listener.onAdClicked(this), () -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        mLoaded = false;
        mListener = null;
    }
}
