package lib.op.utils;

import android.os.Build;

import java.util.UUID;

/**
 * A stable id for this device, computed from its build fields, so no Context is needed.
 */
public class UdidHelper {

    public static String getUDID() {
        String fields = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(fields.getBytes()).toString();
    }
}
