// Stand-in for the AppLovin SDK (see README): a preload always gets a video; show opens the
// shared stand-in ad screen, whose click is an ad click and whose close hides the video.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

import standin.AdScreen;

public class AppLovinIncentivizedInterstitial {

    private final AppLovinAd mAd = new AppLovinAd() {};
    private boolean mReady;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            listener.adReceived(mAd);
        });
    }

    public boolean isAdReadyToDisplay() {
        return mReady;
    }

    /** The reward and playback listeners go unused here. Shows a ready video once. */
    public void show(Context context, String placement, Object rewardListener, Object playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        if (!mReady) {
            return;
        }
        mReady = false;
        AdScreen.show(context, "AppLovin video", () -> displayListener.adDisplayed(mAd),
                () -> clickListener.adClicked(mAd), () -> displayListener.adHidden(mAd));
    }
}
