// Stand-in for the Vungle SDK (see README): init with a non-empty app id makes an ad playable;
// playAd opens the shared stand-in ad screen, whose click sets onAdEnd's call-to-action flag.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdScreen;

/**
 * One shared instance keeps the listeners, the context and whether an ad is playable; init and
 * playAd notify copies of the listener list, so a callback may change the listeners safely.
 */
public class VunglePub {

    private static final VunglePub sInstance = new VunglePub();

    private final List<EventListener> mListeners = new ArrayList<>();
    private Context mContext;
    private boolean mPlayable;

    public static VunglePub getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        mContext = context;
        new Handler(Looper.getMainLooper()).post(() -> {
            mPlayable = appId != null && !appId.isEmpty();
            for (EventListener listener : new ArrayList<>(mListeners)) {
                if (mPlayable) {
                    listener.onAdPlayableChanged(true);
                } else {
                    listener.onAdUnavailable("No app id");
                }
            }
        });
    }

    public void setEventListeners(EventListener... listeners) {
        mListeners.clear();
        mListeners.addAll(Arrays.asList(listeners));
    }

    public void clearEventListeners() {
        mListeners.clear();
    }

    /**
     * Does nothing in this stub, while the SDK uses these calls to follow the activity lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isAdPlayable() {
        return mPlayable;
    }

    public void playAd() {
        if (!mPlayable) {
            return;
        }
        final boolean[] clicked = {false};
        AdScreen.show(mContext, "Vungle video", () -> {
            for (EventListener listener : new ArrayList<>(mListeners)) {
                listener.onAdStart();
            }
        }, () -> clicked[0] = true, () -> {
            for (EventListener listener : new ArrayList<>(mListeners)) {
                listener.onAdEnd(true, clicked[0]);
            }
        });
    }
}
