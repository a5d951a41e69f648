/*
 * Logs under the tag "gdt_report" and joins arguments with LogUtil.text. d logs at debug, log at
 * info, and e at error with the tag put before the message.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

/** The plugin's second logger (reports and crashes), over android.util.Log. */
public class Logger2 {

    public static final String TAG = "gdt_report";

    public static void d(String msg, Object... args) {
        Log.d(TAG, LogUtil.text(msg, args));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void log(String msg, Object... args) {
        Log.i(TAG, LogUtil.text(msg, args));
    }
}
