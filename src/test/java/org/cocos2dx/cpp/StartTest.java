/*
 * Checks that launching the app yields AppActivity, that FacebookPage holds the GameApplication as
 * its context, and that every wrapper AppActivity initialises has finished its first load within
 * TestHost.await's five seconds.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravolin.Rabbit_Smash.en.GameApplication;
import com.galnonex.lib.AdmobAds;
import com.galnonex.lib.ApplovinAds;
import com.galnonex.lib.FaceBookAds;
import com.galnonex.lib.FacebookNativePage;
import com.galnonex.lib.FacebookPage;
import com.galnonex.lib.UnityAd;
import com.galnonex.lib.VungleAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchCreatesTheApplicationAndInitialisesEveryWrapper() throws Exception {
        assertEquals(AppActivity.class, TestHost.launch().get().getClass());
        // FacebookPage keeps the application, not the activity, as its context.
        assertTrue(FacebookPage.m_Context instanceof GameApplication);
        // All six flags must be true in the same poll.
        TestHost.await(() -> AdmobAds.isAdpageload(0) && ApplovinAds.isPlayVideo() && FaceBookAds.isAdpageload(0)
                && FacebookNativePage.getInstance().isPageAvailable(7) && UnityAd.isVideo()
                && VungleAds.isLoadVideo() ? true : null);
    }
}
