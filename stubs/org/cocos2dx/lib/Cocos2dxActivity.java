// Stand-in for the cocos2d-x engine's activity (see README): there is no GL surface here, so
// runOnGLThread runs its Runnable on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
