// Stand-in for the Facebook SDK's share dialog (see README): show starts a share activity for
// result (action SHARE_ACTION, extras url, quote and photos); RESULT_OK is a share, anything else
// a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

/**
 * Turns content into a share intent and starts it for result under REQUEST_CODE, so the callback
 * registered under that code receives the outcome.
 */
public class ShareDialog {

    public static final String SHARE_ACTION = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 0xFB1;

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * Always true in this stub, whereas the SDK checks whether the content type can be shown.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(SHARE_ACTION).putExtra("url", String.valueOf(content.getContentUrl()));
        if (content instanceof ShareLinkContent) {
            intent.putExtra("quote", ((ShareLinkContent) content).getQuote());
        }
        if (content instanceof SharePhotoContent) {
            ArrayList<Bitmap> photos = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                photos.add(photo.getBitmap());
            }
            intent.putParcelableArrayListExtra("photos", photos);
        }
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
