/*
 * Answers whether the app holds ACCESS_WIFI_STATE and at least one of fine or coarse location. A
 * null context gives false.
 */
package com.qq.ads.comm.plugin.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    /** Wi-Fi scan results need the Wi-Fi state permission and a location permission. */
    public static boolean hasPermission(Context context) {
        return context != null && granted(context, Manifest.permission.ACCESS_WIFI_STATE)
                && (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    private static boolean granted(Context context, String permission) {
        // checkSelfPermission reports the current runtime grant state, so the answer can change
        // while the app runs.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
