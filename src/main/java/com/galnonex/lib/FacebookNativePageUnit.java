/*
 * Wraps one Facebook SDK NativeAd as a page that loads on request and is displayed in a fullscreen
 * dialog. Load results, clicks, shows and dismissals go through the static m_UnitListener shared
 * by every instance, so the listener assigned last receives events from all units. m_IsInLoading,
 * m_IsLoaded and m_IsInShown gate startLoad and startShow against duplicate loads and double
 * display. A preloaded unit waits after loading until startShow is called, while a unit built with
 * p_IsPreload false shows itself as soon as its ad loads. SDK and view work is posted to the UI
 * thread, which requires the context passed in to be an Activity.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.azureutils.lib.PlatformBridge;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.dravolin.Rabbit_Smash.en.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FacebookNativePageUnit extends NativeAd
{
    /**
     * FacebookNativePage calls this when a fallback unit is asked to show but has nothing loaded.
     */
    public interface UnitSafetyPlan
    {
        public void onBackupUnitError(FacebookNativePageUnit _AdsUnit);
    }

    /**
     * The default ignores every event until an owner replaces it.
     */
    public static UnitListener m_UnitListener = new UnitListener() {
        public void onLoadError(FacebookNativePageUnit _AdsUnit, String p_ErrMsg)
        {}
        public void onLoadSucceed(FacebookNativePageUnit adsUnit)
        {}
        public void onPageClicked(FacebookNativePageUnit adsUnit)
        {}
        public void onPageClosed(FacebookNativePageUnit adsUnit)
        {}
        public void onPageShown(FacebookNativePageUnit adsUnit)
        {}
    };

    private boolean m_IsLoaded = false;
    private boolean m_IsInLoading = false;
    private boolean m_IsPreload = false;
    /**
     * Properties attached to the impression report; the owner overwrites them on each show
     * request.
     */
    public HashMap<String, String> m_Property = new HashMap<String, String>();
    private Context m_Context = null;
    private int m_Id = 0;
    /**
     * Set only by setBackupId and never cleared here, so it keeps the last page id this unit stood
     * in for.
     */
    private int m_backupId = 0;
    private AdListener m_AdListener = null;
    private Dialog m_TempDialog = null;
    private boolean m_IsInShown = false;
    public UnitSafetyPlan m_UnitSafetyPlan  = new UnitSafetyPlan()
    {
        public void onBackupUnitError(FacebookNativePageUnit _AdsUnit){}
    };

    public interface UnitListener
    {
        public void onLoadError(FacebookNativePageUnit _AdsUnit, String p_ErrMsg);
        public void onLoadSucceed(FacebookNativePageUnit _AdsUnit);
        public void onPageClicked(FacebookNativePageUnit _AdsUnit);
        public void onPageClosed(FacebookNativePageUnit _AdsUnit);
        public void onPageShown(FacebookNativePageUnit _AdsUnit);
    }

    public FacebookNativePageUnit(int p_Id, Context p_Context, String p_PlacementId, boolean p_IsPreload)
    {
        // Nothing loads during construction; loading waits for startLoad.
        super(p_Context, p_PlacementId);

        m_IsPreload = p_IsPreload;
        m_Context = p_Context;
        m_Id = p_Id;

        final FacebookNativePageUnit unit = this;
        m_AdListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

                String _ErrMsg = error.getErrorMessage();
                Log.i("FB_NativePageUnit", "Native page " + m_Id + " load failed by " + _ErrMsg);
                // Clearing both flags lets a later startLoad retry on this instance.
                m_IsLoaded = false;
                m_IsInLoading = false;
                m_UnitListener.onLoadError(unit, _ErrMsg);

            }

            @Override
            public void onAdLoaded(Ad ad) {


                Log.i("FB_NativePageUnit", "Native page " + m_Id + " load success");
                m_IsLoaded = true;
                m_IsInLoading = false;
                m_UnitListener.onLoadSucceed(unit);

                // A unit that is not preloaded was asked to show when its load began, so it shows
                // now without another startShow call.
                if(!m_IsPreload)
                {
                    _effectShow();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("FB_NativePageUnit", "Native page " + m_Id + " is clicked");
                // A click closes the page, so the dismiss listener's close handling follows each
                // click.
                if(m_TempDialog != null)
                {
                    m_TempDialog.dismiss();
                }
                m_UnitListener.onPageClicked(unit);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        setAdListener(m_AdListener);
    }

    public void startLoad()
    {
        // Either flag means a load is pending or done, so repeated calls, for example from
        // startShow on every request, start at most one load.
        if(!m_IsInLoading && !m_IsLoaded)
        {
            // Set before posting, so a second call made before the UI thread runs loadAd is
            // rejected.
            m_IsInLoading = true;
            ((Activity)m_Context).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    loadAd();
                }
            });
        }
    }

    public void closeUnit()
    {
        // Only a displayed dialog is dismissed, and dismissing it runs the dismiss listener below.
        if(m_IsInShown && m_TempDialog != null)
        {
            m_TempDialog.dismiss();
        }
    }


    public boolean startShow()
    {
        boolean _ShowResult = false;

        // Returns true only when a loaded unit starts showing; an unloaded unit starts loading and
        // returns false, and a unit already on screen returns false with no effect.
        if(!m_IsInShown)
        {
            if (m_IsLoaded)
            {
                _effectShow();
                _ShowResult = true;
            }
            else
            {
               startLoad();
            }
        }
        return _ShowResult;
    }

    private void _effectShow()
    {
        // Both fields change on the calling thread before the UI task runs, so a startShow call in
        // between returns false.
        m_TempDialog = null;
        m_IsInShown = true;

        final FacebookNativePageUnit unit = this;

        ((Activity)m_Context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                m_TempDialog = new Dialog(m_Context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                m_TempDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                m_TempDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

                m_TempDialog.setContentView(R.layout.tide);
                ImageView _CloseButton = m_TempDialog.findViewById(R.id.avenue);
                _CloseButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing through dismiss runs the same close path as a click or
                                // closeUnit.
                                m_TempDialog.dismiss();
                            }
                        }
                );

                final LinearLayout mAdContainer = m_TempDialog.findViewById(R.id.quick);

                m_TempDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        Log.i("FB_NativePageUnit", "Native page " + m_Id + " close");
                        // The unit stays loaded; in onPageClosed the owner decides whether to
                        // destroy and replace it.
                        m_TempDialog = null;
                        m_IsInShown = false;
                        m_UnitListener.onPageClosed(unit);
                    }
                });

                // If binding throws, the stack trace is printed and no shown event is sent; unless
                // the dialog is up, the unit may be shown again.
                try
                {
                    //inflate native ad from xml
                    LayoutInflater inflater = LayoutInflater.from(m_Context);
                    LinearLayout mAdView = (LinearLayout) inflater.inflate(R.layout.usual, mAdContainer, false);
                    mAdContainer.addView(mAdView);


                    final MediaView nativeAdMedia = mAdView.findViewById(R.id.cow);
                    final ImageView nativeAdIcon = mAdView.findViewById(R.id.medicine);
                    TextView nativeAdTitle = mAdView.findViewById(R.id.pan);
                    TextView nativeAdBody = mAdView.findViewById(R.id.island);
                    Button nativeAdCallToAction = mAdView.findViewById(R.id.base);
                    Button nativeAdCallToAction2 = mAdView.findViewById(R.id.download);

                    // Setting the Text.

                    nativeAdTitle.setText(getAdTitle());
                    nativeAdBody.setText(getAdBody());
                    nativeAdCallToAction.setText(getAdCallToAction());

                    // Downloading and setting the ad icon.

                    NativeAd.downloadAndDisplayImage(getAdIcon(), nativeAdIcon);

                    nativeAdMedia.setNativeAd(unit);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(m_Context, unit, true);
                    adChoicesContainer.addView(adChoicesView);

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdCallToAction2);
                    clickableViews.add(nativeAdBody);
                    clickableViews.add(nativeAdIcon);
                    clickableViews.add(nativeAdMedia);

                    // Clears any earlier binding first, because the same unit can be shown again
                    // in a new dialog.
                    unregisterView();
                    // The container and the listed title, body, both buttons, icon and media view
                    // respond to clicks.
                    registerViewForInteraction(mAdContainer, clickableViews);

                    m_TempDialog.show();

                    Log.i("FB_NativePageUnit", "Native page " + m_Id + " show");

                    // Reports the merged id, so a backup shown for page 9 sends 9 along with its
                    // own placement id.
                    dispatchShownNativeEvent();
                    m_UnitListener.onPageShown(unit);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The unit stays marked as shown only if the dialog made it on screen before
                    // the failure.
                    m_IsInShown = m_TempDialog.isShowing();
                }
            }
        });
    }

    public boolean isLoaded()
    {
        return m_IsLoaded;
    }

    public boolean isPreload()
    {
        return m_IsPreload;
    }

    public int getNativeId()
    {
        return m_Id;
    }

    public boolean isInShown()
    {
        return m_IsInShown;
    }

    public int getBackupId()
    {
        return m_backupId;
    }

    public void setBackupId(int id)
    {
        m_backupId = id;
    }

    public int getMergedId()
    {
        // Worked example: a unit with id 12 returns 9 after setBackupId(9), and returns 12 while
        // m_backupId is 0; any value of 0 or less counts as unset.
        return m_backupId > 0 ? m_backupId : m_Id;
    }

    public void dispatchShownNativeEvent() {
        PlatformBridge.callNative("onPageShown", getMergedId(), getPlacementId());
    }
}
