/*
 * Keeps one AdMob interstitial in static state: it loads an ad ahead of time, shows it on request,
 * and reports request, click and impression events through AdReport. It also tells native code
 * through PlatformBridge when a page is shown or closed. init must run first, because it stores
 * the activity and builds the ad object that every other method uses. Two flags track progress:
 * m_IsInLoad while a load is pending and m_IsLoad once one has finished. loadAdpage does nothing
 * while either flag is set, and closing an ad clears m_IsLoad and starts the next load.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.azureutils.lib.PlatformBridge;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dravolin.Rabbit_Smash.en.R;

import java.util.HashMap;

import lib.op.report.AdReport;

public class AdmobAds {
    /**
     * Set by onAdLoaded and cleared on failure, on close or when showAdpage rebuilds the ad;
     * showAdpage shows only while it is true.
     */
    static private boolean m_IsLoad = false;
    static private InterstitialAd m_AdmobAdsPage = null;
    static private String m_AdmobID = "ca-app-pub-0000000000000000/0000000000";
    static private String m_PlatFormName = "AdMob";

    static private AdRequest m_AdRequest = null;

    static private Activity m_MainActivity = null;
    /**
     * True from loadAdpage until the listener reports success or failure, so a second loadAd is
     * not issued meanwhile.
     */
    static private boolean m_IsInLoad = false;
    /**
     * Page id from the last successful showAdpage, sent back to native code with onPageShown and
     * onPageClosed.
     */
    static private int m_LastPageId = 0;

    /**
     * One listener is shared by every ad object this class builds, including the ones showAdpage
     * rebuilds.
     */
    static private AdListener m_AdmobListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            m_IsLoad = true;
            m_IsInLoad = false;

            // The request event is sent only for a successful load; a failed load reports nothing.
            AdReport.build("op_ad_request")
                    .setAdType("Interstitial")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement(m_AdmobID)
                    .setPlatform(m_PlatFormName)
                    .report();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Clearing both flags lets the next loadAdpage call, made from showAdpage, try again;
            // nothing here retries on its own.
            m_IsLoad = false;
            m_IsInLoad = false;
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdLeftApplication() {
            AdReport.build("op_ad_click")
                    .setAdType("Interstitial")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement(m_AdmobID)
                    .setPlatform(m_PlatFormName)
                    .report();
        }

        @Override
        public void onAdClosed() {
            // The flag must be cleared first, because loadAdpage returns early while it is set;
            // this call then loads the next ad.
            m_IsLoad = false;
            loadAdpage(0);

            PlatformBridge.callNative("onPageClosed", m_LastPageId, "");
        }
    };

    public static void init(Activity activity) {
        m_MainActivity = activity;

        m_AdmobAdsPage = new InterstitialAd(m_MainActivity);
        m_AdmobAdsPage.setAdUnitId(m_AdmobID);
        m_AdmobAdsPage.setAdListener(m_AdmobListener);

        // Loading starts at init so that an ad can be ready by the first showAdpage.
        loadAdpage(0);
    }

    public static boolean showAdpage(int pageID, final HashMap<String, String> map) {
        String adid = m_AdmobAdsPage.getAdUnitId();
        // Rebuild case: there is no unit id, or the flag says loaded but the ad object does not.
        // For example, m_IsLoad true with isLoaded() false takes this branch, which resets both
        // flags, reloads and returns false.
        if (adid == null || adid.isEmpty() || (!m_AdmobAdsPage.isLoaded() && m_IsLoad)) {
            m_AdmobAdsPage = null;

            m_AdmobAdsPage = new InterstitialAd(m_MainActivity);
            m_AdmobAdsPage.setAdUnitId(m_AdmobID);
            m_AdmobAdsPage.setAdListener(m_AdmobListener);

            m_IsLoad = false;
            m_IsInLoad = false;

            loadAdpage(0);
            return false;
        }

        // Nothing is ready. loadAdpage is a no-op while a load is pending, so repeated calls do
        // not stack requests.
        if (!m_IsLoad) {
            loadAdpage(0);
            return false;
        }

        // Stored before the runnable is posted, so the shown and closed callbacks carry this id.
        m_LastPageId = pageID;
        // Returning true means the show was posted to the UI thread, not that the ad has appeared.
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdReport.build("op_ad_impression")
                        .setAdType("Interstitial")
                        .setAppName(m_MainActivity.getString(R.string.app_name))
                        .setPkgName(m_MainActivity.getPackageName())
                        .setPlacement(m_AdmobID)
                        .setPlatform(m_PlatFormName)
                        .addProperties(map)
                        .report();

                m_AdmobAdsPage.show();

                // onPageShown is sent right after show is called, without waiting for a listener
                // callback.
                dispatchShownNativeEvent();
            }
        });

        return true;
    }

    public static void loadAdpage(int pageID) {
        // Skips loading while a request is pending and keeps a ready ad from being replaced.
        if (m_IsInLoad || m_IsLoad) {
            return;
        }

        // Set on the calling thread before posting, so a second call that arrives before the
        // runnable runs is already blocked.
        m_IsInLoad = true;
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_AdRequest = null;

                m_AdRequest = new AdRequest.Builder().build();

                m_AdmobAdsPage.loadAd(m_AdRequest);
            }
        });
    }

    public static boolean isAdpageload(int pageID) {
        // pageID is not used; this class has one ad slot.
        return m_IsLoad;
    }

    public static void dispatchShownNativeEvent() {
        PlatformBridge.callNative("onPageShown", m_LastPageId, "");
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that initializes
     * the class.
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
     * what = 0 is the only case the handler acts on.
     */
    public static void showToast(String str) {
        Message x_message = new Message();
        x_message.obj = str;
        x_message.what = 0;

        m_GameHandler.sendMessage(x_message);
    }
}
