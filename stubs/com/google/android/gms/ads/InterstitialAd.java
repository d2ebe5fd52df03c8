// Stand-in for the AdMob SDK (see README): a load succeeds for a non-empty unit id; show opens
// the shared stand-in ad screen, whose click leaves the app and whose close closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

public class InterstitialAd {

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = mAdUnitId != null && !mAdUnitId.isEmpty();
            if (mLoaded) {
                mListener.onAdLoaded();
            } else {
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    /** Shows a loaded ad once. */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        final AdListener listener = mListener;
        AdScreen.show(mContext, "AdMob " + mAdUnitId, listener::onAdOpened, listener::onAdLeftApplication,
                listener::onAdClosed);
    }
}
