// Stand-in for the Facebook Audience Network SDK (see README): a load succeeds for a non-empty
// placement id; the content is plain text and a colour made from the placement id, and the views
// registered for interaction report clicks.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading posts one main-thread callback, and all content comes from the placement id with no
 * network fetch, unlike the SDK; the icon is an opaque colour from the id's hash.
 */
public class NativeAd implements Ad {

    public static class Image {
        final int mColor;

        Image(int color) {
            mColor = color;
        }
    }

    private final String mPlacementId;
    private AdListener mListener;
    private final List<View> mRegisteredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (mPlacementId == null || mPlacementId.isEmpty()) {
                mListener.onError(this, new AdError("No placement id"));
            } else {
                mListener.onAdLoaded(this);
            }
        });
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public String getAdTitle() {
        return "Ad " + mPlacementId;
    }

    public String getAdBody() {
        return "Sponsored content for " + mPlacementId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public Image getAdIcon() {
        return new Image(0xFF000000 | String.valueOf(mPlacementId).hashCode());
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(image.mColor));
    }

    /**
     * Only clickableViews get clicks; container is ignored here.
     */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> mListener.onAdClicked(this));
            mRegisteredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : mRegisteredViews) {
            view.setOnClickListener(null);
        }
        mRegisteredViews.clear();
    }

    public void destroy() {
        unregisterView();
        mListener = null;
    }
}
