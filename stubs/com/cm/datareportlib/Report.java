// Small working replacement for the analytics client (see README): super properties are merged,
// and each tracked event is POSTed as one JSON body to the init uri on a background thread.
package com.cm.datareportlib;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Each track call copies the super properties under the lock, lays the event's own properties over
 * them, and posts the JSON body from its own new thread, so events may arrive in any order; init
 * must run before instance is used, since instance answers null until then.
 */
public class Report {

    public enum Type { DEBUG, PRODUCT }

    private static final String TAG = "Report";
    private static Report sInstance;

    private final String mUri;
    private final Type mType;
    private final String mKey;
    private final JSONObject mSuperProperties = new JSONObject();

    private Report(String uri, Type type, String key) {
        mUri = uri;
        mType = type;
        mKey = key;
    }

    public static void init(Context context, String uri, Type type, String key) {
        sInstance = new Report(uri, type, key);
    }

    /** Null before init. */
    public static Report instance() {
        return sInstance;
    }

    /** Later keys win over earlier ones. */
    public synchronized void superProperty(JSONObject properties) {
        merge(mSuperProperties, properties);
    }

    public void track(String event) {
        track(event, null);
    }

    /** The event's own properties win over the super properties. */
    public void track(String event, JSONObject properties) {
        final String body;
        try {
            JSONObject merged = new JSONObject();
            synchronized (this) {
                merge(merged, mSuperProperties);
            }
            merge(merged, properties);
            body = new JSONObject().put("event", event).put("key", mKey).put("type", mType.name())
                    .put("time", System.currentTimeMillis()).put("properties", merged).toString();
        } catch (JSONException e) {
            Log.e(TAG, "not sent: " + event, e);
            return;
        }
        new Thread(() -> post(body)).start();
    }

    private void post(String body) {
        Log.d(TAG, "send: " + body);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUri).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status >= 300) {
                Log.e(TAG, "failed: HTTP " + status + " for " + body);
            }
        } catch (IOException e) {
            Log.e(TAG, "failed: " + e + " for " + body);
        }
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                into.put(key, from.get(key));
            } catch (JSONException e) {
                Log.e(TAG, "skipped " + key, e);
            }
        }
    }
}
