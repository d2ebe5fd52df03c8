/*
 * Tracks an app session across activities. onStart reports a session begin when the launcher
 * activity of the configured package starts with no session open, and onDestroy reports the
 * session end when that same launcher activity is destroyed. The open session is marked by an
 * entry in a map keyed by package name.
 */
package lib.op.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

import lib.op.report.DataReport;

public class OpActivityStatistics implements LifeCycle {

    /**
     * Only ever keyed by the configured package name, so it holds zero or one entry, and an entry
     * means a session is open.
     */
    private ConcurrentHashMap<String,TimeEvent> mActivityMap =new ConcurrentHashMap<>();

    private String mSelfPkgName;

    private String mMainActivityName;//launch activity

    public OpActivityStatistics(String selfPkgName){
        mSelfPkgName =selfPkgName;
    }

    public  void onStart(Activity activity) {
        // Resolved lazily from the package's launch intent on the first start, then reused to
        // recognise the launcher activity.
        if (mMainActivityName == null) {
            PackageManager pm = activity.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(mSelfPkgName);
            mMainActivityName = intent.getComponent().getClassName();
        }
        String pkgName = activity.getPackageName();
        if (pkgName != null && pkgName.equals(mSelfPkgName)) {
            TimeEvent timeEvent = mActivityMap.get(pkgName);
            String activityName = activity.getComponentName().getClassName();
            // A start of any other activity, or a restart while a session is open, reports
            // nothing.
            if (timeEvent == null && activityName.equals(mMainActivityName)) {
                Log.e("Activity", "first activity");
                mActivityMap.put(pkgName, new TimeEvent(1));
                DataReport.trackAppBeginNormal(activity.getApplicationContext());
            }
        }
    }

    @Override
    public void onDestroy(Activity activity){
        String pkgName = activity.getPackageName();
        String activityName = activity.getComponentName().getClassName();
        if (pkgName != null && pkgName.equals(mSelfPkgName) && !mActivityMap.isEmpty()) {
            if (activityName.equals(mMainActivityName) && mActivityMap.containsKey(pkgName)) {
                mActivityMap.remove(pkgName);
                // Removing the single possible entry always empties the map here.
                if (mActivityMap.isEmpty()) {
                    DataReport.trackAppEnd(activity.getApplicationContext());
                    Log.e("Activity", "activity name:" + activity.getClass().getSimpleName());
                }
            }
        }
    }


}
