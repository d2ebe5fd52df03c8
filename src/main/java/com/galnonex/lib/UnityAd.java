/*
 * Wraps Unity Ads video playback in static calls and exposes progress as an integer that callers
 * poll through getvideoState. init must come first: it stores the activity and initializes the SDK
 * with the listener. playVideo sets the state to -1 and shows an ad. The listener sets 1 only when
 * playback finishes as COMPLETED, so a skipped or failed ad leaves -1. Ready events are reported
 * as "op_ad_request" through AdReport.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.dravolin.Rabbit_Smash.en.R;

import lib.op.report.AdReport;

public class UnityAd {
    private static Activity m_MainActivity;
    /**
     * 0 before any play, -1 while a video is requested or playing, 1 once one finished as
     * COMPLETED.
     */
    private static int  m_VideoState = 0;
    private static String m_Appkey = "YOUR_UNITY_GAME_ID";
    private static IUnityAdsListener m_UnityAdsListener = new IUnityAdsListener() {

        @Override
        public void onUnityAdsStart(String s) {
            m_VideoState = -1;
        }

        @Override
        public void onUnityAdsReady(String s) {
            AdReport.build("op_ad_request")
                    .setAdType("Video")
                    .setAppName(m_MainActivity.getString(R.string.app_name))
                    .setPkgName(m_MainActivity.getPackageName())
                    .setPlacement("")
                    .setPlatform("Unity")
                    .report();

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if(finishState == UnityAds.FinishState.COMPLETED){
                m_VideoState = 1;
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        }
    };
    public static void init(Activity c){
        m_MainActivity = c;
        UnityAds.initialize(c,m_Appkey,m_UnityAdsListener);
    }
    public static void playVideo(final int value){
        m_VideoState = -1;
        // Needs init to have stored the activity first.
        UnityAds.show(m_MainActivity);
    }
    public static void loadVideo(){
    }
    public static boolean isVideo(){
        // Asks the SDK whether an ad is ready to show.
        return UnityAds.isReady();
    }
    public static int getvideoState(){
        return m_VideoState;
    }
    private static final Handler m_GameHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Uses the activity from init, so toasts need init to have run.
                    Toast.makeText(m_MainActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public static void showToast(String msg) {
        Message m = new Message();
        m.obj = msg;
        m.what = 0;
        m_GameHandler.sendMessage(m);
    }
}
