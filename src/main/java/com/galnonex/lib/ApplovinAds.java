/*
 * Wraps one AppLovin rewarded interstitial in static state. init starts the SDK and preloads an
 * ad. playVideo shows the ad if it is ready, or else starts another preload, and the display
 * listener preloads the next ad once the shown one is hidden. Callers poll m_PlayVideoState
 * through getVideoState to learn whether the video was closed. init must run before the other
 * methods, since they use the stored activity and ad object.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.dravolin.Rabbit_Smash.en.R;

import lib.op.report.AdReport;

public class ApplovinAds {
    private static AppLovinIncentivizedInterstitial m_ApplovinVedio = null;
    private static Activity m_MainActivity = null;

    /**
     * -1 at start and each time playVideo shows an ad, and 1 once adHidden fires. For example, a
     * show sets -1 and the user closing the ad sets 1.
     */
    private static int m_PlayVideoState = -1;

    public static void init(Activity activity) {
        m_MainActivity = activity;
        AppLovinSdk.initializeSdk(activity);
        loadVideo();
    }

    public static void playVideo(int bPlay) {
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked inside the runnable, on the UI thread, right before
                // showing.
                if (isPlayVideo()) {
                    m_PlayVideoState = -1;
                    // Only the display and click listeners are passed; the other listener slots
                    // are null.
                    m_ApplovinVedio.show(m_MainActivity, null, null
                            , null, m_DisplayListener, m_ClickListener);
                } else {
                    // Not ready: this call shows nothing and only starts a preload, so a later
                    // call can show.
                    m_ApplovinVedio.preload(m_ProLoadListener);
                }
            }
        });
    }

    public static void loadVideo() {
        // Creates a new ad object, replacing any earlier one.
        m_ApplovinVedio = AppLovinIncentivizedInterstitial.create(m_MainActivity);
        m_ApplovinVedio.preload(m_ProLoadListener);
    }

    private static AppLovinAdClickListener m_ClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd ad) {
            AdReport.build("op_ad_click")
                    .setAdType("Video")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement("")
                    .setPlatform("Applovin")
                    .report();
        }
    };

    private static AppLovinAdDisplayListener m_DisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
        }

        @Override
        public void adHidden(AppLovinAd ad) {
            // Marks the shown ad as closed; this value stays until the next show resets it to -1.
            m_PlayVideoState = 1;

            m_MainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The next ad is preloaded on the UI thread right after close, so a following
                    // playVideo can show it.
                    m_ApplovinVedio.preload(m_ProLoadListener);
                }
            });
        }
    };

    private static AppLovinAdLoadListener m_ProLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            // Reported once per received ad, with an empty placement.
            AdReport.build("op_ad_request")
                    .setAdType("Video")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement("")
                    .setPlatform("Applovin")
                    .report();
        }

        @Override
        public void failedToReceiveAd(int i) {

        }
    };

    public static int getVideoState() {
        return m_PlayVideoState;
    }

    public static boolean isPlayVideo() {
        // Readiness comes straight from the ad object; this class keeps no flag of its own.
        return m_ApplovinVedio.isAdReadyToDisplay();
    }

    /**
     * Bound to the looper of the thread that initializes the class; what = 0 shows the message
     * text as a short toast.
     */
    private static final Handler m_GameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(m_MainActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Posts the text to m_GameHandler instead of showing the toast directly.
     */
    public static void showToast(String str) {
        Message x_message = new Message();
        x_message.obj = str;
        x_message.what = 0;

        m_GameHandler.sendMessage(x_message);
    }
}
