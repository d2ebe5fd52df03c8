// Stand-in for the Facebook SDK's sign-in (see README): login starts a login activity for result
// (action LOGIN_ACTION). Its answer, through CallbackManager: RESULT_OK with the extras
// access_token, user_id and user_name signs in; RESULT_OK without a token is an error; anything
// else is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps one shared instance; its callback, registered under REQUEST_CODE, turns the login
 * activity's result into the current token and profile. Audience and behaviour are strings here,
 * not the SDK's enums.
 */
public class LoginManager {

    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 0xFB0;

    private static final LoginManager sInstance = new LoginManager();

    private String mDefaultAudience = "friends";
    private String mLoginBehavior = "native_with_fallback";

    public static LoginManager getInstance() {
        return sInstance;
    }

    public String getDefaultAudience() {
        return mDefaultAudience;
    }

    public void setDefaultAudience(String defaultAudience) {
        mDefaultAudience = defaultAudience;
    }

    public String getLoginBehavior() {
        return mLoginBehavior;
    }

    public void setLoginBehavior(String loginBehavior) {
        mLoginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra("access_token") == null) {
                callback.onError(new FacebookException("Login gave no access token"));
            } else {
                AccessToken token = new AccessToken(data.getStringExtra("access_token"));
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(data.getStringExtra("user_id"), data.getStringExtra("user_name")));
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    /**
     * Starts whatever activity answers LOGIN_ACTION, unlike the SDK's own login screen.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
