// Stand-in for the Vungle SDK (see README).
package com.vungle.publisher;

/**
 * Callbacks that VunglePub fires around playability and playing.
 */
public interface EventListener {
    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);
    void onAdStart();
    void onAdUnavailable(String reason);
    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
    void onAdPlayableChanged(boolean isAdPlayable);
}
