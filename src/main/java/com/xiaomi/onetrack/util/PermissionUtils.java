/*
 * Checks phone-state permissions against the current process's pid and uid.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasDeviceIdPermission(Context context) {
        // True if either the privileged permission or the ordinary READ_PHONE_STATE permission is
        // granted; the privileged one is checked first.
        return context.checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE", Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED || hasPhoneStatePermission(context);
    }
}
