/*
 * Thin wrapper over Android's Log with a default tag. Only debug lines are filtered, with
 * DebugUtils checked on each d call. Info and error lines are always written.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** The game-channel SDK's logger; debug lines only in debug mode. */
public final class Logger {

    public static final String DEF_TAG = "MiGameSDK";

    private Logger() {
    }

    public static void d(String msg) {
        d(DEF_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(DEF_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Returns Log's text for the throwable, which is empty when t is null.
     */
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
