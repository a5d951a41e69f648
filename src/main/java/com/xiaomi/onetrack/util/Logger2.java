/*
 * Static wrapper around android.util.Log that prefixes tags and gates the debug and info levels on
 * one flag, while the warning and error levels always write. Several method names are aliases for
 * the same call.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The event tracker's logger. Debug output is written only while debug mode is on. */
public final class Logger2 {

    private static final String PREFIX = "OneTrack-";

    /**
     * Of these five public flags, only debugMode is read in this file. Setting another one
     * directly changes no output here, so use setDebug, which sets all five.
     */
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;
    public static boolean isDebug = false;

    private Logger2() {
    }

    /** Turns every debug flag on or off together. */
    public static void setDebug(boolean debug) {
        DEBUG = debug;
        debugEnabled = debug;
        debugMode = debug;
        enabled = debug;
        isDebug = debug;
    }

    public static String createTag(String name) {
        // Example: createTag("Upload") gives "OneTrack-Upload"; formatTag and getTag return the
        // same result.
        return PREFIX + name;
    }

    public static String formatTag(String name) {
        return createTag(name);
    }

    public static String getTag(String name) {
        return createTag(name);
    }

    public static void debug(String tag, String msg) {
        // The flag is checked on every call, so turning debugMode off silences d, log, debug and i
        // at once.
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.d(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (debugMode) {
            Log.i(tag, msg, t);
        }
    }

    public static void warn(String tag, String msg) {
        // Warnings and errors ignore the debug flags and are always passed to Log.
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
