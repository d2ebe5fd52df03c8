// Stand-in for the Facebook Audience Network SDK (see README): the ad's media is a block in the
// ad's colour.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setBackgroundColor(nativeAd.getAdIcon().mColor);
    }
}
