/*
 * Declares start and destroy hooks that an activity tracker receives for each activity.
 */
package lib.op.lifecycle;

import android.app.Activity;

public interface LifeCycle {
    void onStart(Activity activity);
    void onDestroy(Activity activity);
}
