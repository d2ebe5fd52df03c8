/*
 * Receives application-wide activity lifecycle callbacks, logs each one, and forwards only the
 * started and destroyed events to an OpActivityStatistics built from the given package name, which
 * turns them into session begin and end reports.
 */
package lib.op.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class OPLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Created once in the constructor and shared by all activities, so its session state spans the
     * whole app.
     */
    private OpActivityStatistics mStatistics;

    private static final String TAG = "OPLife";

    public OPLifecycleCallback(String pkgName){

          mStatistics = new OpActivityStatistics(pkgName);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Log.d(TAG,"Created");
    }

    @Override
    public void onActivityStarted(Activity activity) {

        mStatistics.onStart(activity);

        Log.d(TAG,"Started");
    }

    @Override
    public void onActivityResumed(Activity activity) {

        Log.d(TAG,"Resumed");

    }

    @Override
    public void onActivityPaused(Activity activity) {

        Log.d(TAG,"Paused");

    }

    @Override
    public void onActivityStopped(Activity activity) {

        Log.d(TAG,"Stopped");

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        Log.d(TAG,"SaveInstanceState");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        Log.d(TAG,"Destroyed");

        // Logged before forwarding, because the tracker decides whether this destroy ends the
        // session.
        mStatistics.onDestroy(activity);

    }



}
