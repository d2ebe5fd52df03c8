/*
 * Shows a Facebook Audience Network native ad inside a full-screen dialog, through one lazily
 * created shared instance. LoadAdsPage must run first: it builds the dialog from the tide layout,
 * finds the container and close button, creates the NativeAd and starts loading it. The listener
 * records load success in FacebookPage.m_AdsIsload and reports request and click events through
 * AdReport. showAd then inflates the usual layout into the container, binds the ad's text, icon
 * and media, registers the clickable views and shows the dialog. showToast posts text to a static
 * handler that toasts it with the context from the last LoadAdsPage.
 */
package com.galnonex.lib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.dravolin.Rabbit_Smash.en.R;

import java.util.ArrayList;
import java.util.List;

import lib.op.report.AdReport;

public class InterstitialDialog {
    private static String TAG = "InterstitialAdActivity";

    private static String m_NativeAdsID = "YOUR_FB_NATIVE_PLACEMENT_ID";
    /**
     * Static and set by LoadAdsPage; the listener and the toast handler both read it, so they need
     * LoadAdsPage to have run.
     */
    private static Context mContext = null;
    private static InterstitialDialog mInstance;

    public NativeAd mNativeAd;
    private Dialog mDialog;

    LinearLayout adChoicesContainer;
    AdChoicesView adChoicesView;
    LinearLayout mAdContainer, mAdView;
    MediaView nativeAdMedia;
    ImageView nativeAdIcon;
    TextView nativeAdTitle;
    TextView nativeAdBody;
    Button nativeAdCallToAction;
    Button nativeAdCallToAction2;
    ImageView closeButton;
    LinearLayout adContainer;

    private void InterstitialDialog() {

    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static InterstitialDialog getInstance() {
        if (mInstance == null) {
            mInstance = new InterstitialDialog();
        }
        return mInstance;
    }
    /**
     * Each call builds a new dialog and NativeAd and stores them in the fields in place of the
     * earlier ones.
     */
    public void LoadAdsPage(Context context,String n_NativeAdsID) {
        mContext = context;
        m_NativeAdsID = n_NativeAdsID;
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features must be requested before setContentView, which is why this comes first.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mDialog.setContentView(R.layout.tide);
        // Needs the content view already set so that findViewById finds the container and close
        // button.
        initView(mDialog);
        mNativeAd = new NativeAd(mContext, n_NativeAdsID);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // The listener is attached before loadAd so the load result reaches it.
        mNativeAd.setAdListener(m_AdListener);
        mNativeAd.loadAd();
    }

    private static final Handler m_GameHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Uses the static mContext, so toasts need LoadAdsPage to have stored a
                    // context first.
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private AdListener m_AdListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // A load error closes the dialog and clears the shared loaded flag, so callers can
            // tell no ad is ready.
            mDialog.dismiss();
            FacebookPage.m_AdsIsload = false;
        }

        @Override
        public void onAdLoaded(Ad ad) {

            AdReport.build("op_ad_request")
                    .setAdType("Native")
                    .setAppName(mContext.getString(R.string.app_name))
                    .setPkgName(mContext.getPackageName())
                    .setPlacement(m_NativeAdsID)
                    .setPlatform("FB")
                    .report();
            FacebookPage.m_AdsIsload = true;
        }

        @Override
        public void onAdClicked(Ad ad) {
            // The dialog is closed first, then the click is reported with the same fields as the
            // request event.
            mDialog.dismiss();
            AdReport.build("op_ad_click")
                    .setAdType("Native")
                    .setAppName(mContext.getString(R.string.app_name))
                    .setPkgName(mContext.getPackageName())
                    .setPlacement(m_NativeAdsID)
                    .setPlatform("FB")
                    .report();
        }

        @Override
        public void onLoggingImpression(Ad ad) {


        }

    };

    //广告显示的
    public void showAd(Context context) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with the container as parent for its layout params but not attached;
            // addView attaches it on the next line.
            mAdView = (LinearLayout) inflater.inflate(R.layout.usual, mAdContainer, false);
            mAdContainer.addView(mAdView);

            nativeAdMedia = mAdView.findViewById(R.id.cow);
            nativeAdIcon = mAdView.findViewById(R.id.medicine);
            nativeAdTitle = mAdView.findViewById(R.id.pan);
            nativeAdBody = mAdView.findViewById(R.id.island);
            nativeAdCallToAction = mAdView.findViewById(R.id.base);
            nativeAdCallToAction2 = mAdView.findViewById(R.id.download);
            // 设置 native ad 数据到 view
            nativeAdTitle.setText(mNativeAd.getAdTitle());
            nativeAdBody.setText(mNativeAd.getAdBody());
            nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());

            NativeAd.Image adIcon = mNativeAd.getAdIcon();
            // Hands the icon to the SDK, which loads it into the image view.
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            nativeAdMedia.setNativeAd(mNativeAd);

            adChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(mContext.getApplicationContext(), mNativeAd, true);
            adChoicesContainer.addView(adChoicesView);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdCallToAction2);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);

            // Tapping any of these six views, inside the registered container, counts as an ad
            // click.
            mNativeAd.registerViewForInteraction(mAdContainer, clickableViews);
            mNativeAd.setAdListener(m_AdListener);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The close image dismisses the dialog. The same R.id.quick view is stored in both adContainer
     * and mAdContainer.
     */
    private void  initView(final Dialog dialog) {
        adContainer = dialog.findViewById(R.id.quick);
        closeButton = dialog.findViewById(R.id.avenue);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mAdContainer = dialog.findViewById(R.id.quick);
    }

    public static void showToast(String msg) {
        // what 0 is the only case the handler acts on; msg.obj carries the toast text.
        Message m = new Message();
        m.obj = msg;
        m.what = 0;
        m_GameHandler.sendMessage(m);
    }

}
