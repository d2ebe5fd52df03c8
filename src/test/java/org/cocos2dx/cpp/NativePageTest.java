/*
 * Robolectric tests of FacebookPage, a single native page, and FacebookNativePage, which manages
 * numbered pages that are preloaded, loaded on demand or served by a backup. Each test shows a
 * page, reads its dialog's views by id, closes it with R.id.avenue or clicks R.id.base, and checks
 * the impression and click reports and the onPageShown and onPageClosed messages sent to native.
 * Placement ids are YOUR_PLACEMENT_ID_ followed by the page number.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.TestHost.dialog;
import static org.cocos2dx.cpp.TestHost.nativeCall;
import static org.cocos2dx.cpp.TestHost.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravolin.Rabbit_Smash.en.R;
import com.galnonex.lib.FacebookNativePage;
import com.galnonex.lib.FacebookPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NativePageTest {

    private final HashMap<String, String> map = new HashMap<>();
    /**
     * The shared manager instance; TestHost notes that static state stays between tests, so a
     * listener set on it outlives its test.
     */
    private final FacebookNativePage pages = FacebookNativePage.getInstance();

    @Before
    public void launch() throws Exception {
        map.put("scene", "menu");
        TestHost.launch();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits until that many Native requests for the placement have been reported. */
    private static void requests(String placement, int count) {
        // Counts only the requests whose op_ad_placement matches, so loads for other pages are
        // ignored.
        TestHost.await(() -> TestHost.reports("op_ad_request").stream()
                .filter(r -> placement.equals(r.optString("op_ad_placement"))).count() == count ? true : null);
    }

    private static void click(int id) {
        dialog().findViewById(id).performClick();
        TestHost.idle();
    }

    @Test
    public void simplePageLoadsShowsAndCloses() throws Exception {
        // The first call answers false but starts the load that the await then waits for.
        assertFalse(FacebookPage.isAdpageload(7));
        TestHost.await(() -> FacebookPage.isAdpageload(7) ? true : null);
        requests("YOUR_PLACEMENT_ID_7", 2); // the managed pages' unit 7, then this one

        FacebookPage.showAdpage(7, map);
        TestHost.idle();
        assertEquals("menu", report("op_ad_impression").getString("scene"));
        Dialog page = dialog();
        assertTrue(page.isShowing());
        // The page opens as an ordinary application window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, page.getWindow().getAttributes().type);
        assertEquals("Ad YOUR_PLACEMENT_ID_7", text(page, R.id.pan));
        assertEquals("Sponsored content for YOUR_PLACEMENT_ID_7", text(page, R.id.island));
        assertEquals("Install", text(page, R.id.base));
        // R.id.avenue closes the page without a click report.
        click(R.id.avenue);
        assertFalse(page.isShowing());

        FacebookPage.showAdpage(7, map);
        TestHost.idle();
        // R.id.base is the action button: clicking it closes the page and reports a Native click.
        click(R.id.base);
        assertFalse(page.isShowing());
        assertEquals("Native", report("op_ad_click").getString("op_ad_format"));
    }

    @Test
    public void simplePageLoadErrorClearsTheFlag() {
        FacebookPage.isAdpageload(7);
        TestHost.await(() -> FacebookPage.m_AdsIsload ? true : null);
        // Page 12 has no placement, so its load fails and clears the flag that page 7's load had
        // set.
        FacebookPage.loadAdpage(12); // no placement for 12
        TestHost.idle();
        assertFalse(FacebookPage.m_AdsIsload);
    }

    @Test
    public void preloadedPageShowsClosesAndReloads() throws Exception {
        // Unit 7 is preloaded at launch, so it is available without waiting.
        assertTrue(pages.isPageAvailable(7));
        pages.showPageWithProperty(7, map);
        TestHost.idle();
        assertTrue(dialog().isShowing());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog().getWindow().getAttributes().type);
        assertEquals("menu", report("op_ad_impression").getString("scene"));
        // Native is told both the page number and the placement that filled it.
        nativeCall("onPageShown 7 YOUR_PLACEMENT_ID_7");
        click(R.id.avenue);
        nativeCall("onPageClosed 7 ");
        // Closing starts a reload, so a second request for placement 7 is reported and the page is
        // available again.
        requests("YOUR_PLACEMENT_ID_7", 2);
        assertTrue(pages.isPageAvailable(7));
    }

    @Test
    public void onDemandPageShowsOnceLoadedAndPageEightCountsARestart() {
        int[] restarts = {0};
        pages.m_RestartCountListener = () -> restarts[0]++;
        pages.showPage(9);
        TestHost.idle();
        assertTrue(dialog().isShowing());
        nativeCall("onPageShown 9 YOUR_PLACEMENT_ID_9");
        click(R.id.avenue);
        nativeCall("onPageClosed 9 ");
        // Showing page 9 did not touch the restart counter.
        assertEquals(0, restarts[0]);
        pages.showPage(8);
        TestHost.idle();
        nativeCall("onPageShown 8 ");
        // Showing page 8 fires m_RestartCountListener once.
        assertEquals(1, restarts[0]);
    }

    @Test
    public void failedOnDemandPageIsServedByTheBackupUnderTheAskedId() {
        // Page 10 gets an empty placement, so its on-demand load fails.
        pages.addUnpreloadUnit(10, "");
        pages.showPage(10);
        TestHost.idle();
        assertTrue(dialog().isShowing());
        // The page is still reported under id 10, but with the placement of unit 12 that served
        // it.
        nativeCall("onPageShown 10 YOUR_PLACEMENT_ID_12");
    }

    @Test
    public void closeAllPagesClosesWhatIsShown() {
        pages.showPage(7);
        TestHost.idle();
        Dialog page = dialog();
        pages.closeAllPages();
        TestHost.idle();
        assertFalse(page.isShowing());
        // Native still hears onPageClosed for the page closed by closeAllPages.
        nativeCall("onPageClosed 7 ");
    }
}
