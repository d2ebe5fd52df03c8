package lib.op.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the reporters keep in this app's SharedPreferences.
 */
public class SpfUtils {

    private static final String SPF_NAME = "op_report";
    private static final String KEY_FIRST_IN_TIME = "first_in_time";

    /**
     * The time of the first call, in milliseconds; every later call returns the same value.
     */
    public static long getFirstInTime(Context context) {
        SharedPreferences spf = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        if (!spf.contains(KEY_FIRST_IN_TIME)) {
            spf.edit().putLong(KEY_FIRST_IN_TIME, System.currentTimeMillis()).commit();
        }
        return spf.getLong(KEY_FIRST_IN_TIME, 0);
    }
}
