/*
 * Wraps Vungle publisher video ads in static calls and exposes progress as an integer that callers
 * poll through getVideostate. init must run first: it stores the activity, initializes the SDK and
 * attaches the listener that moves the state. VungleResume and VunglePause forward activity
 * lifecycle calls to the SDK. VungleDestory detaches the listener, after which the state no longer
 * moves. playVideo checks on the UI thread whether an ad is playable before playing it.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleAds {
    private static final String app_id = "YOUR_VUNGLE_APP_ID";
    /**
     * Fetched when the class loads, so every static call shares this one SDK object.
     */
    private static VunglePub m_VunglePub = VunglePub.getInstance();
    private static Activity m_MainActivity;
    /**
     * 0 at start or when playVideo finds no playable ad, -1 after playVideo or onAdStart, 1 after
     * onAdEnd whatever its arguments.
     */
    private static int m_PlayVideoState = 0;
    private static EventListener m_VungleListener = new EventListener() {
        @Override
        public void onAdEnd(boolean b, boolean b1) {
            m_PlayVideoState = 1;
        }

        @Override
        public void onAdStart() {
            m_PlayVideoState = -1;
        }

        @Override
        public void onAdUnavailable(String s) {

        }

        @Deprecated
        @Override
        public void onVideoView(boolean b, int i, int i1) {

        }

        @Override
        public void onAdPlayableChanged(boolean b) {

        }
    };
    private static AdConfig m_Config = new AdConfig();


    public static void init(Activity c){
        m_MainActivity = c;
        // The SDK is initialized before listeners are attached.
        m_VunglePub.init(c, app_id);
        m_VunglePub.setEventListeners(m_VungleListener);
    }

    public static void VungleResume(){
        m_VunglePub.onResume();
    }
    public static void VunglePause(){
        m_VunglePub.onPause();
    }
    public static void VungleDestory(){
        // After this, onAdStart and onAdEnd no longer update m_PlayVideoState.
        m_VunglePub.clearEventListeners();
    }
    public static void playVideo(final int type){
        // Set to -1 at once. If no ad is playable, playAd is never called and the state goes back
        // to 0.
        m_PlayVideoState = -1;
        // The playability check and playAd run later on the UI thread, so a caller polling right
        // away sees -1 even when no ad is playable.
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isLoadVideo()){
                    m_VunglePub.playAd();
                } else {
                    m_PlayVideoState = 0;
                }
            }
        });
    }
    public static void loadVideo(){
    }

    public static boolean isLoadVideo() {
        // Asks the SDK whether an ad is playable right now; playVideo relies on this.
        return m_VunglePub.isAdPlayable();
    }

    public static int getVideostate(){
        return m_PlayVideoState;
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
