// Stand-in for the Unity Ads SDK (see README): initialising with a non-empty game id makes the
// video ready; show opens the shared stand-in ad screen, and closing it finishes COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static final String PLACEMENT = "video";
    private static IUnityAdsListener sListener;
    private static boolean sReady;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        sReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
            } else {
                sReady = true;
                listener.onUnityAdsReady(PLACEMENT);
            }
        });
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void show(Activity activity) {
        if (!sReady) {
            return;
        }
        final IUnityAdsListener listener = sListener;
        AdScreen.show(activity, "Unity video", () -> listener.onUnityAdsStart(PLACEMENT), () -> {},
                () -> listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED));
    }
}
