// Stand-in for the Facebook SDK (see README): executeAsync does a real HTTP GET of the path, the
// parameters and the access token against the Graph base url, and answers on the main thread.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Builds a GET url from the base url, path, parameters and token, fetches it on a new thread and
 * answers on the main thread; executeAsync returns nothing here, while the SDK returns its async
 * task.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private Bundle mParameters;
    private final Callback mCallback;

    /**
     * httpMethod is ignored here; the SDK sends the request with it.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mParameters = parameters;
        mCallback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        Uri.Builder url = Uri.parse(FacebookSdk.getGraphBaseUrl() + mGraphPath).buildUpon();
        if (mParameters != null) {
            for (String key : mParameters.keySet()) {
                url.appendQueryParameter(key, mParameters.getString(key));
            }
        }
        if (mAccessToken != null) {
            url.appendQueryParameter("access_token", mAccessToken.getToken());
        }
        final String address = url.build().toString();
        new Thread(() -> {
            GraphResponse response = get(address);
            new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(response));
        }).start();
    }

    private static GraphResponse get(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            int status = connection.getResponseCode();
            if (status >= 400) {
                return new GraphResponse(null, new FacebookException("HTTP " + status + " from " + address));
            }
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                return new GraphResponse(new JSONObject(body), null);
            }
        } catch (IOException | JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
    }
}
