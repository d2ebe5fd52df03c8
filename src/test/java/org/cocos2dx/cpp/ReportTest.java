/*
 * Robolectric tests of the analytics events posted to TestHost's report server: session begin and
 * over tied to the launcher activity, custom events from DataReport.send, attribution fields kept
 * for later events, and one AdReport event. TestHost parses each posted body into its event name
 * and properties, and the asserts check the values these events carry, such as the session id and
 * project code.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.TestHost.report;
import static org.cocos2dx.cpp.TestHost.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import lib.op.report.AdReport;
import lib.op.report.DataReport;
import lib.op.report.Field;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void launcherStartBeginsTheSessionAndItsDestroyEndsIt() throws Exception {
        ActivityController<? extends Activity> app = TestHost.launch();
        JSONObject begin = report("SessionBegin");
        assertEquals("Android", begin.getString("SystemType"));
        assertEquals("DesktopIcons", begin.getString("StartSource"));
        assertTrue(begin.has("Language") && begin.has("UserId") && begin.has("InstallTime"));
        // The session id is "SID:" followed by digits.
        assertTrue(begin.getString("SessionId").matches("SID:\\d+"));
        assertEquals("Rabbit Smash", begin.getString("AppName"));
        assertEquals("com.dravolin.Rabbit_Smash.en", begin.getString("PkgName"));
        assertEquals("GooglePlay", begin.getString("Source"));
        assertEquals("YOUR_OP_CODE", begin.getString("op_project_code"));

        app.pause().stop().destroy();
        JSONObject over = report("SessionOver");
        // SessionOver repeats SessionBegin's session id and install time and adds a Duration that
        // is never negative.
        assertEquals(begin.getString("SessionId"), over.getString("SessionId"));
        assertEquals(begin.getLong("InstallTime"), over.getLong("InstallTime"));
        assertTrue(Long.parseLong(over.getString("Duration")) >= 0);
    }

    @Test
    public void onlyTheLauncherOpensASessionAndOnlyOnce() throws Exception {
        // A plain Activity started before the launcher and destroyed after it; neither its start
        // nor its destroy may begin or end a session.
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<? extends Activity> app = TestHost.launch();
        // Restarting the launcher must not open a second session.
        app.pause().stop().restart().start().resume();
        other.pause().stop().destroy();
        report("SessionBegin");
        // Gives any extra session event time to arrive before the counts are taken.
        Thread.sleep(300);
        TestHost.idle();
        assertEquals(1, reports("SessionBegin").size());
        assertEquals(0, reports("SessionOver").size());
    }

    @Test
    public void customEventsCarryTheSuperProperties() throws Exception {
        TestHost.launch();
        // The event's own property is sent alongside the session properties.
        DataReport.send("LevelDone", new JSONObject().put("Level", "3"));
        DataReport.send("Quit");
        JSONObject event = report("LevelDone");
        assertEquals("3", event.getString("Level"));
        assertTrue(event.getString("SessionId").startsWith("SID:"));
        assertEquals("YOUR_OP_CODE", report("Quit").getString("op_project_code"));
    }

    @Test
    public void attributionIsSentAndKeptForLaterEvents() throws Exception {
        TestHost.launch();
        // A null adgroup arrives as the string "null".
        DataReport.sendAdjustAttribution("tracker", null, "campaign", "label", "creative", "network", "token");
        JSONObject attribution = report("Adjust_Attribution");
        assertEquals("tracker", attribution.getString("adjust_trackerName"));
        assertEquals("null", attribution.getString("adjust_adgroup"));
        assertEquals("token", attribution.getString("adjust_trackerToken"));
        DataReport.send("Later");
        // The attribution is kept, so a later event also carries adjust_network.
        assertEquals("network", report("Later").getString("adjust_network"));
    }

    @Test
    public void adReportIsOneEventWithTheAdFieldsAndTheMap() throws Exception {
        TestHost.launch();
        Map<String, String> map = new HashMap<>();
        map.put("scene", "shop");
        // The map's op_ad_platform entry does not win: the event keeps setPlatform's "Test", while
        // the map's "scene" entry is added.
        map.put(Field.op_ad_platform, "overwritten");
        AdReport.build(Field.op_ad_event_Click).setAdType(Field.ad_Style_Banner).setPlatform("Test")
                .setPlacement("p1").setAppName("App").setPkgName("pkg").addProperties(map).report();
        JSONObject event = report("op_ad_click");
        assertEquals("Banner", event.getString("op_ad_format"));
        assertEquals("Test", event.getString("op_ad_platform"));
        assertEquals("p1", event.getString("op_ad_placement"));
        assertEquals("shop", event.getString("scene"));
        // Waits so that a duplicate post would have arrived before the count of one is checked.
        Thread.sleep(200);
        assertEquals(1, reports("op_ad_click").size());
    }
}
