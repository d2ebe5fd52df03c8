/*
 * Cocos2d-x launcher activity that hands itself to each ad and social wrapper in onCreate and then
 * relays activity results, resume, pause and destroy to the wrappers that take them. The wrappers
 * are set up only after super.onCreate has run, and they are torn down before super.onDestroy, so
 * the activity is still live while they start and while they release.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.galnonex.lib.AdmobAds;
import com.galnonex.lib.ApplovinAds;
import com.galnonex.lib.FaceBookAds;
import com.galnonex.lib.FacebookInfo;
import com.galnonex.lib.FacebookNativePage;
import com.galnonex.lib.FacebookPage;
import com.galnonex.lib.UnityAd;
import com.galnonex.lib.VungleAds;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. It initialises every wrapper with itself and forwards the lifecycle
 * calls that the wrappers need.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdmobAds.init(this);
        ApplovinAds.init(this);
        FaceBookAds.init(this);
        FacebookInfo.init(this);
        FacebookPage.init(this);
        // FacebookNativePage is the only wrapper reached through a getInstance singleton rather
        // than a static init.
        FacebookNativePage.getInstance().init(this);
        UnityAd.init(this);
        VungleAds.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the login and share screens that FacebookInfo starts come back through here,
        // as FacebookInfoTest's answer() relies on.
        FacebookInfo.fbActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VungleAds.VungleResume();
        FacebookPage.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VungleAds.VunglePause();
        FacebookPage.onPause();
    }

    @Override
    protected void onDestroy() {
        // AdsTest shows the effect of VungleDestory: after destroy, closing a video no longer
        // moves the state from -1 to 1.
        FaceBookAds.Destroy();
        VungleAds.VungleDestory();
        super.onDestroy();
    }
}
