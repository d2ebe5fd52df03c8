package org.cocos2dx.cpp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;

import com.dravolin.Rabbit_Smash.en.R;
import com.facebook.FacebookSdk;
import com.galnonex.lib.AdmobAds;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * What the tests share: the app launched as AppStart does, its main thread, and servers on
 * 127.0.0.1 at the ports that the app's settings name (the report receiver and the Graph).
 */
final class TestHost {

    /** Records each request (a POST's body, a GET's path and query) and answers from a path map. */
    static final class Server {
        final List<String> requests = new CopyOnWriteArrayList<>();
        final Map<String, byte[]> answers = new ConcurrentHashMap<>();

        Server(int port) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", exchange -> {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    String query = exchange.getRequestURI().getRawQuery();
                    String path = exchange.getRequestURI().getPath();
                    requests.add(body.isEmpty() ? path + (query == null ? "" : "?" + query) : body);
                    byte[] answer = answers.getOrDefault(path, new byte[0]);
                    exchange.sendResponseHeaders(answers.containsKey(path) ? 200 : 404, answer.length);
                    exchange.getResponseBody().write(answer);
                    exchange.close();
                });
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Waits for the first request that starts with the given text. */
        String await(String start) {
            return TestHost.await(() -> requests.stream().filter(r -> r.startsWith(start)).findFirst().orElse(null));
        }
    }

    private static Server sReports;
    private static Server sGraph;

    /** Launches the app with fresh servers' records; the main thread has run once it returns. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Thread.sleep(100); // lets an earlier test's reports land before the records are cleared
        if (sReports == null) {
            sReports = new Server(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.report_uri)).getPort());
        }
        sReports.requests.clear();
        resetAdmob();
        ActivityController<? extends Activity> app = AppStart.launch();
        if (sGraph == null) {
            sGraph = new Server(Uri.parse(FacebookSdk.getGraphBaseUrl()).getPort());
        }
        sGraph.requests.clear();
        sGraph.answers.clear();
        idle();
        return app;
    }

    static Server graph() {
        return sGraph;
    }

    /**
     * Robolectric keeps static state between tests but drops the looper's queue, so AdmobAds can
     * be left waiting for a load that never runs: start it as a new process would.
     */
    private static void resetAdmob() throws ReflectiveOperationException {
        for (String name : new String[] {"m_IsLoad", "m_IsInLoad"}) {
            Field field = AdmobAds.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until probe gives a value, for five seconds at most. */
    static <T> T await(Supplier<T> probe) {
        for (int i = 0; i < 250; i++) {
            idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
        return null;
    }

    /** The reported events of that name received so far. */
    static List<JSONObject> reports(String event) {
        List<JSONObject> found = new ArrayList<>();
        for (String body : sReports.requests) {
            try {
                JSONObject report = new JSONObject(body);
                if (report.getString("event").equals(event)) {
                    found.add(report.getJSONObject("properties"));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(body, e);
            }
        }
        return found;
    }

    /** Waits for the n-th (from 1) event of that name and answers its properties. */
    static JSONObject report(String event, int n) {
        return await(() -> reports(event).size() >= n ? reports(event).get(n - 1) : null);
    }

    static JSONObject report(String event) {
        return report(event, 1);
    }

    /** Waits for the first ad event of that name from that platform. */
    static JSONObject report(String event, String platform) {
        return await(() -> reports(event).stream().filter(r -> platform.equals(r.optString("op_ad_platform")))
                .findFirst().orElse(null));
    }

    /** Waits for what native was told that starts with the given text. */
    static String nativeCall(String start) {
        return await(() -> ShadowLog.getLogsForTag("PlatformBridge").stream().map(l -> l.msg)
                .filter(m -> m.startsWith(start)).findFirst().orElse(null));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the stand-in ad screen's view with that tag ("click" or "close"). */
    static void tap(String tag) {
        dialog().getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

}
