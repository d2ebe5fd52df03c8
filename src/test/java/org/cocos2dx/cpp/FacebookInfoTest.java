/*
 * Robolectric tests of FacebookInfo and ImageTask against TestHost's local Graph server. Each test
 * puts answers in graph().answers keyed by path, calls a login, friends, picture, profile or share
 * method, and checks the request that the server recorded and the message PlatformBridge logged
 * for native. Login and share screens are answered through ShadowActivity.receiveResult, which
 * goes through AppActivity.onActivityResult. The picture tests watch ImageTask.m_InProgressTasks
 * to know when a download has ended.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.TestHost.graph;
import static org.cocos2dx.cpp.TestHost.nativeCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.azureutils.lib.PlatformBridge;
import com.facebook.AccessToken;
import com.galnonex.lib.FacebookInfo;
import com.galnonex.lib.ImageTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FacebookInfoTest {

    /**
     * The store page that every share intent must carry as its "url" extra.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dravolin.Rabbit_Smash.en";

    /**
     * Shadow of the launched AppActivity, used to read the activities it started for a result and
     * to send their results back.
     */
    private ShadowActivity activity;

    @Before
    public void launch() throws Exception {
        activity = shadowOf(TestHost.launch().get());
    }

    /** Answers the started login or share activity, as its screen would. */
    private void answer(int resultCode, Intent data) {
        // Takes the next started-for-result intent off the queue, so successive calls answer the
        // screens in the order they were started.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, resultCode, data);
        TestHost.idle();
    }

    private void logIn() {
        // The "/me" answer must be in place before logging in, because the login then asks the
        // Graph for the user's id and name.
        graph().answers.put("/me", "{\"id\":\"42\",\"name\":\"Ann\"}".getBytes(StandardCharsets.UTF_8));
        FacebookInfo.facebookLogin();
        // Token, user id and name extras make up what a successful login screen returns.
        answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "tok").putExtra("user_id", "42")
                .putExtra("user_name", "Ann"));
    }

    @Test
    public void loginAsksMeAndHandsTheUserToNative() throws Exception {
        logIn();
        // The query is URL-decoded so that the comma-and-space field list can be matched as plain
        // text.
        String asked = URLDecoder.decode(graph().await("/me?"), "UTF-8");
        assertTrue(asked, asked.contains("fields=id, name") && asked.contains("access_token=tok"));
        // substring(14) drops the 14-character prefix "LoginResult 1 ", leaving the user JSON that
        // native received.
        assertEquals("42", new JSONObject(nativeCall("LoginResult 1 ").substring(14)).getString("id"));

        FacebookInfo.facebookLogout();
        assertNull(AccessToken.getCurrentAccessToken());
        FacebookInfo.facebookLogin();
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled login sends "LoginResult 0 " with nothing after it.
        assertEquals("LoginResult 0 ", nativeCall("LoginResult 0"));
    }

    @Test
    public void friendsListAnswersDataErrorOrNoData() {
        graph().answers.put("/me/friends", "{\"data\":[{\"id\":\"7\"}]}".getBytes(StandardCharsets.UTF_8));
        FacebookInfo.getFriendsList();
        // Status 1 comes with the data array; below, no answer (a 404) gives status 0 and "[]",
        // and an answer without data gives status 2 and "[]".
        assertEquals("getFriendsList 1 [{\"id\":\"7\"}]", nativeCall("getFriendsList 1"));
        graph().answers.clear();
        FacebookInfo.getFriendsList();
        assertEquals("getFriendsList 0 []", nativeCall("getFriendsList 0"));
        graph().answers.put("/me/friends", "{}".getBytes(StandardCharsets.UTF_8));
        FacebookInfo.getFriendsList();
        assertEquals("getFriendsList 2 []", nativeCall("getFriendsList 2"));
    }

    @Test
    public void friendPictureIsDownloadedScaledAndKept() throws Exception {
        String folder = PlatformBridge.getNativeString("getFriendsPath", 0, "");
        File picture = new File(folder + "42.jpg");
        // Removed first so that the isFile wait below can only be met by this run's download.
        picture.delete();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 300x300 JPEG served at /img/42.jpg, the url that the picture answer below points to.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        graph().answers.put("/img/42.jpg", jpeg.toByteArray());
        graph().answers.put("/42/picture", "{\"data\":{\"url\":\"http://127.0.0.1:8091/img/42.jpg\"}}"
                .getBytes(StandardCharsets.UTF_8));

        FacebookInfo.downloadFriendsPic("42");
        nativeCall("getFriendsPath");
        // redirect=false asks the Graph for the picture's url as JSON instead of the image itself.
        assertTrue(URLDecoder.decode(graph().await("/42/picture?"), "UTF-8").contains("redirect=false"));
        // Waiting for both the file and an empty task set makes sure the download has fully ended
        // before the file is read.
        TestHost.await(() -> picture.isFile() && ImageTask.m_InProgressTasks.isEmpty() ? true : null);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), bounds);
        // A 300-pixel-wide source is stored 75 wide, a quarter of its width.
        assertEquals(75, bounds.outWidth);
        assertFalse(new File(folder + "42.jpg.tmp").exists());
    }

    @Test
    public void aSecondRequestForTheSamePictureWhileOneRunsIsTurnedDown() {
        String folder = PlatformBridge.getNativeString("getFriendsPath", 0, "");
        // The first call for this url, folder and id opens a task and answers true; the same call
        // while it runs is turned down with false.
        assertTrue(ImageTask.tryOpenTask("http://127.0.0.1:8091/img/none.jpg", folder, "9"));
        assertFalse(ImageTask.tryOpenTask("http://127.0.0.1:8091/img/none.jpg", folder, "9"));
        // none.jpg has no answer, so the server's 404 must still end the task and empty the set.
        TestHost.await(() -> ImageTask.m_InProgressTasks.isEmpty() ? true : null);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // no picture decodes to null, as on Android
        graph().answers.put("/img/text.jpg", "no picture".getBytes(StandardCharsets.UTF_8));
        // A body that decodes to no bitmap must also end its task, which the await checks.
        assertTrue(ImageTask.tryOpenTask("http://127.0.0.1:8091/img/text.jpg", folder, "9"));
        TestHost.await(() -> ImageTask.m_InProgressTasks.isEmpty() ? true : null);
    }

    @Test
    public void myInfoGoesToNative() throws Exception {
        logIn();
        FacebookInfo.getMyInfo();
        // substring(12) removes the 12-character prefix "getMyInfo 1 ".
        JSONObject info = new JSONObject(nativeCall("getMyInfo 1 ").substring(12));
        assertEquals("42", info.getString("id"));
        assertEquals("Ann", info.getString("name"));
        // The picture url is built from the Graph base url, the user id and a 100x100 size.
        assertEquals("http://127.0.0.1:8091/42/picture?width=100&height=100", info.getString("picUrl"));
        FacebookInfo.facebookLogout();
        FacebookInfo.getMyInfo();
        // Once logged out, getMyInfo answers status 0 with an empty id.
        assertEquals("", new JSONObject(nativeCall("getMyInfo 0 ").substring(12)).getString("id"));
    }

    @Test
    public void sharesStartWithTheStoreLinkAndTheirResultReachesTheCallback() throws Exception {
        FacebookInfo.fbLinkShare("hi");
        Intent link = activity.getNextStartedActivityForResult().intent;
        assertEquals(STORE, link.getStringExtra("url"));
        assertEquals("hi", link.getStringExtra("quote"));
        File shot = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FacebookInfo.fbShare(shot.getPath());
        // The link share is answered with a cancel, the source of the ShareronCancel log checked
        // below, before the photo share's intent is read.
        activity.receiveResult(link, Activity.RESULT_CANCELED, null);
        Intent photo = activity.peekNextStartedActivityForResult().intent;
        assertEquals(STORE, photo.getStringExtra("url"));
        // The shared bitmap's 20-pixel width matches the PNG written above.
        assertEquals(20, ((Bitmap) photo.getParcelableArrayListExtra("photos").get(0)).getWidth());
        // answer() takes the photo share's intent, since the link share's was already taken off
        // the queue; RESULT_OK gives the ShareronSuccess log.
        answer(Activity.RESULT_OK, null);
        assertTrue(ShadowLog.getLogsForTag("Facebook_Log").stream().anyMatch(l -> l.msg.equals("ShareronSuccess")));
        assertTrue(ShadowLog.getLogsForTag("Facebook_Log").stream().anyMatch(l -> l.msg.equals("ShareronCancel")));
    }
}
