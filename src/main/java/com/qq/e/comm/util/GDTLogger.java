/*
 * Sends debug, error and warning messages to Android's Log under one fixed tag, so they can be
 * filtered together.
 */
package com.qq.e.comm.util;

import android.util.Log;

/** The ad plugin's public logger. */
public class GDTLogger {

    private static final String TAG = "gdt_ad_mob";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
