package com.dravolin.Rabbit_Smash.en;

import android.app.Application;

import lib.op.lifecycle.OPLifecycleCallback;
import lib.op.report.DataReport;

/**
 * Registers the session statistics for every activity and starts the analytics client with the
 * report settings from res/values.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new OPLifecycleCallback(getPackageName()));
        DataReport.initSensors(this, getResources().getBoolean(R.bool.report_debug),
                getString(R.string.report_uri), getString(R.string.report_key), getString(R.string.report_code));
    }
}
