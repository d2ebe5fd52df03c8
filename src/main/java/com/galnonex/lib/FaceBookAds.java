/*
 * Manages one Facebook interstitial in static state. loadAdpage destroys the current ad object,
 * builds a new one with the shared listener and starts loading it. showAdpage reports an
 * impression when the ad has loaded and then calls show. The listener reports successful loads and
 * clicks through AdReport, while a close or an error triggers nothing here, so callers must call
 * loadAdpage again to get a new ad. init must run first, since it stores the activity and creates
 * the first ad object.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dravolin.Rabbit_Smash.en.R;

import java.util.HashMap;

import lib.op.report.AdReport;

public class FaceBookAds {
    /**
     * Used both to build each ad object and as the placement in every report.
     */
    static private String m_AdsPageID = "YOUR_FB_PLACEMENT_ID";
    static private Activity m_MainActivity = null;
    static private InterstitialAd m_FBAdpage = null;

    /**
     * Shared by every ad object that loadAdpage creates.
     */
    private static InterstitialAdListener m_FBAdpageListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // A close is no click: onAdClicked reports the clicks.
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Sent only on a successful load; onError does nothing.
            AdReport.build("op_ad_request")
                    .setAdType("Interstitial")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement(m_AdsPageID)
                    .setPlatform("FB")
                    .report();
        }

        @Override
        public void onAdClicked(Ad ad) {
            AdReport.build("op_ad_click")
                    .setAdType("Interstitial")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement(m_AdsPageID)
                    .setPlatform("FB")
                    .report();
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    public static void init(Activity activity) {
        m_MainActivity = activity;
        loadAdpage(0);
    }

    public static void showAdpage(int pageID, final HashMap<String, String> map) {
        // The impression is reported only for a loaded ad, with the caller's map added as
        // properties.
        if (m_FBAdpage.isAdLoaded()) {
            AdReport.build("op_ad_impression")
                    .setAdType("Interstitial")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement(m_AdsPageID)
                    .addProperties(map)
                    .setPlatform("FB")
                    .report();
        }

        // show is called whether or not the ad has loaded.
        m_FBAdpage.show();
    }

    public static void loadAdpage(int pageID) {
        // The previous ad is destroyed before it is replaced, so each load starts from a fresh
        // object.
        if (m_FBAdpage != null) {
            m_FBAdpage.destroy();
        }

        m_FBAdpage = new InterstitialAd(m_MainActivity, m_AdsPageID);
        m_FBAdpage.setAdListener(m_FBAdpageListener);
        // Loading is asynchronous; onAdLoaded or onError follows later.
        m_FBAdpage.loadAd();
    }

    public static boolean isAdpageload(int pageID) {
        // pageID is not used; the answer comes from the current ad object.
        return m_FBAdpage.isAdLoaded();
    }

    /**
     * Releases the current ad; the field still refers to it afterwards.
     */
    public static void Destroy() {
        if (m_FBAdpage != null) {
            m_FBAdpage.destroy();
        }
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
