/*
 * Connects the game's native code to the Facebook SDK for login, logout, the user's own and
 * friends' data, friend picture downloads and sharing. Results go back through
 * PlatformBridge.callNative as a name, an int code and a string payload. init must run first: it
 * starts the SDK and creates the single CallbackManager used by both the login and share flows.
 * The hosting activity must pass onActivityResult on through fbActivityResult, or those callbacks
 * never fire. A successful login leads into getUserInfo, which sends LoginResult. Most work is
 * posted to the UI thread, while getMyInfo and fbShare run on the GL thread of AppActivity.
 */
package com.galnonex.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.azureutils.lib.PlatformBridge;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookInfo {
    /**
     * Single share dialog, registered in init with m_ShareCallback.
     */
    private static ShareDialog m_ShareDialog = null;
    /**
     * One callback manager serves both login and sharing; fbActivityResult feeds it.
     */
    private static CallbackManager m_CallBack = null;
    private static LoginManager m_LoginManager = null;

    private static AppActivity m_MainActivity = null;
    /**
     * Payload sent with getFriendsList; it is reset to "[]" before each response is read.
     */
    private static String m_FriendsList = null;

    private static String TAG = "Facebook_Log";
    /**
     * Last /me JSON that was sent with LoginResult code 1; it is also logged.
     */
    private static String m_UserInfoJson = null;

    /**
     * Folder for friend pictures, asked of native code on the first downloadFriendsPic call and
     * then cached.
     */
    private static String m_FilePath = null;

    public static void init(Activity activity) {
        // The cast requires the activity to be an AppActivity, whose runOnGLThread is used later;
        // any other activity throws ClassCastException here.
        m_MainActivity = (AppActivity) activity;

        // The SDK is initialized before the login manager and share dialog below are created.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        AppEventsLogger.activateApp(activity.getApplicationContext());

        m_CallBack = CallbackManager.Factory.create();
        m_LoginManager = LoginManager.getInstance();
        m_LoginManager.registerCallback(m_CallBack, new FacebookCallback<LoginResult>(
        ) {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Success is not reported here; getUserInfo sends LoginResult once the /me request
                // completes.
                getUserInfo();
                Log.d(TAG, "success");
            }

            @Override
            public void onCancel() {
                // Cancel and error both map to LoginResult code 0 with an empty payload.
                PlatformBridge.callNative("LoginResult", 0, "");
                Log.d(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException e) {
                PlatformBridge.callNative("LoginResult", 0, "");

                Log.d(TAG, "onError");
            }

        });

        //分享
        m_ShareDialog = new ShareDialog(activity);
        // Uses the same callback manager as login, so one onActivityResult forward serves both.
        m_ShareDialog.registerCallback(
                m_CallBack,
                m_ShareCallback);
    }


    public static void facebookLogin() {
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each option is set to its own current value, so login uses whatever the manager
                // already holds.
                m_LoginManager.setDefaultAudience(m_LoginManager.getDefaultAudience());
                m_LoginManager.setLoginBehavior(m_LoginManager.getLoginBehavior());
                // The result arrives through m_CallBack once fbActivityResult forwards the
                // activity result.
                m_LoginManager.logInWithReadPermissions(
                        m_MainActivity,
                        Arrays.asList("email", "user_friends", "read_custom_friendlists", "public_profile"));
            }
        });
    }

    public static void facebookLogout() {
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logging out sends nothing to native code.
                m_LoginManager.logOut();
            }
        });
    }

    //获取好友信息
    public static void getFriendsList() {
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", null, HttpMethod.GET, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        JSONObject n_FriendJson = null;
                        // Codes: 0 when the response has an error, 1 when the data field was read,
                        // and 2 when the body is missing or has no data field. The payload is "[]"
                        // unless the code is 1; for example, an error response sends (0, "[]").
                        int resResult = 0;
                        m_FriendsList = "[]";
                        if (response.getError() == null) {
                            n_FriendJson = response.getJSONObject();
                            if (n_FriendJson != null) {
                                resResult = 1;
                                try {
                                    // getString returns the data array as JSON text, which is
                                    // passed on unparsed.
                                    m_FriendsList = n_FriendJson.getString("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    resResult = 2;
                                    m_FriendsList = "[]";
                                }
                            } else {
                                resResult = 2;
                            }
                        }
                        PlatformBridge.callNative("getFriendsList", resResult, m_FriendsList);
                    }
                });
                request.executeAsync();
            }
        });
    }

    //获取用户自己信息
    public static void getUserInfo() {
        // Called from the login success callback on whatever thread delivers it; it is not posted
        // anywhere.
        GraphRequest n_UserInfoRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me", new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {
                // Only the presence of a JSON body decides the code: a body sends 1 with its text,
                // and no body sends 0 with an empty string.
                if (graphResponse.getJSONObject() != null) {
                    m_UserInfoJson = graphResponse.getJSONObject().toString();
                    PlatformBridge.callNative("LoginResult", 1, m_UserInfoJson);
                } else {
                    PlatformBridge.callNative("LoginResult", 0, "");
                }
                // On failure this logs the earlier value of m_UserInfoJson, which may still be
                // null.
                Log.d(TAG, "m_UserInfoJson:" + m_UserInfoJson);
            }
        });
        Bundle n_Parameters = new Bundle();
        // Only the id and name fields are requested.
        n_Parameters.putString("fields", "id, name");
        n_Parameters.putString("user", "100000000000000");
        n_UserInfoRequest.setParameters(n_Parameters);
        n_UserInfoRequest.executeAsync();
    }

    public static void getMyInfo() {
        // Posted to the GL thread, unlike the login calls, which use the UI thread.
        m_MainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                boolean n_IsLogined = false;

                String n_UserId = "";
                String n_UserName = "";
                String n_PicUrl = "";

                AccessToken n_AccessToken = AccessToken.getCurrentAccessToken();
                // Logged in means a current access token exists; the fields below are filled only
                // when a profile is also cached.
                if (n_AccessToken != null) {
                    n_IsLogined = true;
                }
                Profile n_Profile = Profile.getCurrentProfile();
                // A token without a cached profile still gives code 1, with empty id, name and
                // picUrl.
                if (n_IsLogined && n_Profile != null) {
                    n_UserId = n_Profile.getId();
                    n_UserName = n_Profile.getName();
                    // Asks for a 100 by 100 picture address.
                    n_PicUrl = n_Profile.getProfilePictureUri(100, 100).toString();
                }
                // Code 1 when logged in, 0 otherwise; the payload carries id, name and picture url.
                JSONObject n_MyInfo = new JSONObject();
                try {
                    n_MyInfo.put("id", n_UserId).put("name", n_UserName).put("picUrl", n_PicUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PlatformBridge.callNative("getMyInfo", n_IsLogined ? 1 : 0, n_MyInfo.toString());
            }
        });
    }

    public static void downloadFriendsPic(final String UserID) {
        // The folder is asked for only while the cached value is null.
        if (m_FilePath == null) {
            m_FilePath = PlatformBridge.getNativeString("getFriendsPath", 0, "");
        }
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With redirect set to false, this path returns JSON whose data.url holds the
                // image address instead of the image itself.
                GraphRequest n_PicRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/" + UserID + "/picture", new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse graphResponse) {
                        String n_picurl = null;
                        if (graphResponse.getError() == null) {
                            JSONObject n_JsonObject = graphResponse.getJSONObject();
                            try {
                                // A JSONException while reading data.url leaves n_picurl null, so
                                // no download starts.
                                n_JsonObject = n_JsonObject.getJSONObject("data");

                                n_picurl = n_JsonObject.getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (n_picurl != null) {
                            Log.d(TAG, UserID + ":" + n_picurl);
                            final String n_PicUrl = n_picurl;
                            // The download is handed to ImageTask on the UI thread with the url,
                            // folder and user id.
                            m_MainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageTask.tryOpenTask(n_PicUrl, m_FilePath, UserID);
                                }
                            });
                        }
                    }
                });
                Bundle n_PicParameters = new Bundle();
                // Requests a 64-pixel-wide picture.
                n_PicParameters.putString("width", "64");
                n_PicParameters.putString("redirect", "false");
                n_PicRequest.setParameters(n_PicParameters);
                n_PicRequest.executeAsync();
            }
        });
    }

    /**
     * Share results are only logged; nothing is sent to native code.
     */
    private static FacebookCallback<Sharer.Result> m_ShareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d(TAG, "ShareronSuccess");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "ShareronCancel");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d(TAG, "ShareronError:" + error.getMessage());
        }
    };

    public static void fbShare(final String pngFilePath) {
        m_MainActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {

                Bitmap image = null;

                // Nothing is shared when canShow returns false.
                boolean n_IsCanShow = ShareDialog.canShow(ShareLinkContent.class);
                if (n_IsCanShow) {
                    image = BitmapFactory.decodeFile(pngFilePath);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(image)
                            .build();
                    // The photo is decoded from the given PNG path and shared together with the
                    // store link.
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dravolin.Rabbit_Smash.en"))
                            .addPhoto(photo)
                            .build();
                    // The result of this dialog reaches m_ShareCallback.
                    m_ShareDialog.show(content);

                }
            }
        });
    }

    public static void fbLinkShare(final String text) {
        m_MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The caller's text becomes the quote shown with the store link.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.dravolin.Rabbit_Smash.en"))
                        .setQuote(text)
                        .build();
                m_ShareDialog.show(linkContent);
            }
        });
    }

    //将Activity结果转交给Facebook回调
    public static void fbActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting activity must call this from its onActivityResult; otherwise the login and
        // share callbacks never run.
        m_CallBack.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound to the looper of the thread that initializes the class; what = 0 shows the message
     * text as a short toast.
     */
    private static final Handler m_GameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(m_MainActivity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Posts the text to m_GameHandler instead of showing the toast directly.
     */
    public static void showToast(String str) {
        Message x_message = new Message();
        x_message.obj = str;
        x_message.what = 0;

        m_GameHandler.sendMessage(x_message);
    }
}
