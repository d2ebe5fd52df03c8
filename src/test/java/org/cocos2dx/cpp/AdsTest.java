/*
 * Robolectric tests that drive each ad wrapper through the launched AppActivity. They wait for the
 * request event that the launch's preload reports, show or play an ad, tap the ad screen's "click"
 * and "close" views, and check the impression, click and video-state values and the reload that
 * follows. Reports and native messages are read through TestHost, which runs the main looper until
 * they arrive. Each test starts from TestHost.launch, so the report records hold only that
 * launch's events.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.TestHost.dialog;
import static org.cocos2dx.cpp.TestHost.nativeCall;
import static org.cocos2dx.cpp.TestHost.report;
import static org.cocos2dx.cpp.TestHost.reports;
import static org.cocos2dx.cpp.TestHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.galnonex.lib.AdmobAds;
import com.galnonex.lib.ApplovinAds;
import com.galnonex.lib.FaceBookAds;
import com.galnonex.lib.FacebookInfo;
import com.galnonex.lib.FacebookNativePage;
import com.galnonex.lib.FacebookPage;
import com.galnonex.lib.InterstitialDialog;
import com.galnonex.lib.UnityAd;
import com.galnonex.lib.VungleAds;
import com.vungle.publisher.VunglePub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Extra properties passed to each show call; its "scene" entry must come back in the reported
     * impression.
     */
    private final HashMap<String, String> map = new HashMap<>();
    private ActivityController<? extends Activity> app;

    @Before
    public void launch() throws Exception {
        map.put("scene", "shop");
        app = TestHost.launch();
    }

    @Test
    public void admobInterstitialShowsReportsAndReloads() throws Exception {
        assertEquals("Interstitial", report("op_ad_request", "AdMob").getString("op_ad_format"));
        assertTrue(AdmobAds.isAdpageload(0));
        // showAdpage answers true only when an ad is loaded; the id 3 is what native later hears
        // in "onPageShown 3 ".
        assertTrue(AdmobAds.showAdpage(3, map));
        JSONObject impression = report("op_ad_impression");
        assertEquals("shop", impression.getString("scene"));
        assertEquals("Interstitial", impression.getString("op_ad_format"));
        // Native is told "onPageShown <id> " with the show call's id, and "onPageClosed <id> "
        // once the screen is closed.
        nativeCall("onPageShown 3 ");
        tap("click");
        assertEquals("AdMob", report("op_ad_click").getString("op_ad_platform"));
        tap("close");
        nativeCall("onPageClosed 3 ");
        // After closing, the wrapper reloads by itself; the await polls until the flag is set
        // again, so the second show with id 4 succeeds.
        TestHost.await(() -> AdmobAds.isAdpageload(0) ? true : null);
        assertTrue(AdmobAds.showAdpage(4, map));
    }

    @Test
    public void admobShowBeforeLoadAnswersFalseAndLoads() throws Exception {
        AppStart.launch(); // a new activity's ad is not loaded, though the last one was
        // The new activity's load has not finished, so this answers false; the await then shows
        // that a load still follows.
        assertFalse(AdmobAds.showAdpage(5, map));
        TestHost.await(() -> AdmobAds.isAdpageload(0) ? true : null);
        assertTrue(AdmobAds.showAdpage(5, map));
    }

    @Test
    public void applovinVideoPlaysReportsAndPreloads() throws Exception {
        assertEquals("Video", report("op_ad_request", "Applovin").getString("op_ad_format"));
        ApplovinAds.playVideo(1);
        TestHost.idle();
        Dialog screen = dialog();
        assertTrue(screen.isShowing());
        // The state reads -1 while a video plays and 1 after it is closed.
        assertEquals(-1, ApplovinAds.getVideoState());
        tap("click");
        assertEquals("Applovin", report("op_ad_click").getString("op_ad_platform"));
        tap("close");
        assertEquals(1, ApplovinAds.getVideoState());
        ApplovinAds.loadVideo();
        ApplovinAds.playVideo(1); // not ready yet: only preloads
        TestHost.idle();
        // No new screen appeared: the latest dialog is still the first video's.
        assertSame(screen, dialog());
        // isPlayVideo answers true here even though this play call only preloaded.
        assertTrue(ApplovinAds.isPlayVideo());
        // the launch's preload, the one after hiding, loadVideo's and the one instead of playing
        TestHost.await(() -> reports("op_ad_request").stream()
                .filter(r -> "Applovin".equals(r.optString("op_ad_platform"))).count() == 4 ? true : null);
    }

    @Test
    public void facebookInterstitialShowsReportsAndReloads() throws Exception {
        // FaceBookAds is checked by polling its load flag rather than its request report.
        TestHost.await(() -> FaceBookAds.isAdpageload(0) ? true : null);
        FaceBookAds.showAdpage(0, map);
        assertEquals("shop", report("op_ad_impression", "FB").getString("scene"));
        tap("click");
        assertEquals("Interstitial", report("op_ad_click", "FB").getString("op_ad_format"));
        tap("close");
        // The request count is taken before loadAdpage, so report number requests + 1 is the one
        // that this load causes.
        int requests = reports("op_ad_request").size();
        FaceBookAds.loadAdpage(0);
        // loadAdpage clears the flag at once; it turns true again only when the new load finishes.
        assertFalse(FaceBookAds.isAdpageload(0));
        TestHost.await(() -> FaceBookAds.isAdpageload(0) ? true : null);
        report("op_ad_request", requests + 1);
        // Only the earlier "click" tap was reported; the "close" tap adds no click event.
        assertEquals(1, reports("op_ad_click").size()); // closing is no click
    }

    @Test
    public void unityVideoReportsReadyAndCompletes() throws Exception {
        assertEquals("Video", report("op_ad_request", "Unity").getString("op_ad_format"));
        assertTrue(UnityAd.isVideo());
        UnityAd.playVideo(1);
        // Same state values as the other videos: -1 while playing, 1 after the close.
        assertEquals(-1, UnityAd.getvideoState());
        tap("close");
        assertEquals(1, UnityAd.getvideoState());
    }

    @Test
    public void vungleVideoEndsAndStopsChangingAfterDestroy() {
        assertTrue(VungleAds.isLoadVideo());
        VungleAds.playVideo(0);
        assertEquals(-1, VungleAds.getVideostate());
        tap("close");
        assertEquals(1, VungleAds.getVideostate());
        app.pause().stop().destroy(); // AppActivity hands its destroy to VungleDestory
        // With the wrapper destroyed, playVideo still sets -1, but the close tap below no longer
        // changes it.
        VungleAds.playVideo(0);
        tap("close");
        assertEquals(-1, VungleAds.getVideostate());
        // Re-initialising VunglePub with an empty app id leaves no ad to play, so the next
        // playVideo sets the state to 0.
        VunglePub.getInstance().init(app.get(), ""); // no ad to play
        TestHost.idle();
        VungleAds.playVideo(0);
        assertEquals(0, VungleAds.getVideostate());
    }

    @Test
    public void everyShowToastShowsItsText() {
        FacebookPage.isAdpageload(7); // a page load gives InterstitialDialog its context
        // One showToast per wrapper; each text carries its index i, so a wrapper that shows
        // nothing fails on its own turn instead of passing on an earlier toast.
        Consumer<String>[] toasts = new Consumer[] {
                (Consumer<String>) AdmobAds::showToast, (Consumer<String>) ApplovinAds::showToast,
                (Consumer<String>) FaceBookAds::showToast, (Consumer<String>) FacebookInfo::showToast,
                (Consumer<String>) FacebookPage::showToast,
                (Consumer<String>) FacebookNativePage.getInstance()::showToast,
                (Consumer<String>) InterstitialDialog::showToast, (Consumer<String>) UnityAd::showToast,
                (Consumer<String>) VungleAds::showToast};
        for (int i = 0; i < toasts.length; i++) {
            toasts[i].accept("toast " + i);
            // The toast is posted to the main looper, so it must be run before the latest toast is
            // read.
            TestHost.idle();
            assertEquals("toast " + i, ShadowToast.getTextOfLatestToast());
        }
    }
}
