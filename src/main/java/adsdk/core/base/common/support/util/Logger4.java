/*
 * Static wrapper over android.util.Log. Debug and info lines depend on a flag that starts false,
 * while warnings and errors are always written. Most methods are aliases that forward to logDebug,
 * logError or logWarning.
 */
package adsdk.core.base.common.support.util;

import android.util.Log;

import java.util.Arrays;

/** The ad SDK's logger; debug and info lines only while debug is on. */
public final class Logger4 {

    /**
     * Volatile, so a setDebug call on one thread is seen by logging on other threads; until
     * setDebug(true), log, debug, info and logEvent print nothing.
     */
    private static volatile boolean debug;

    private Logger4() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void log(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Varargs are formatted with Arrays.toString and go through the debug check: logEvent(t, "a",
     * 1) logs "[a, 1]".
     */
    public static void logEvent(String tag, Object... args) {
        logDebug(tag, Arrays.toString(args));
    }

    public static void logFormatted(String tag, Object[] args) {
        logDebug(tag, Arrays.toString(args));
    }

    /**
     * Error and warning methods skip the debug check, so they print even in release runs.
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logWarning(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logWithCause(String tag, String msg, Throwable t) {
        logWarning(tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        logWarning(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void info(String tag, Object... args) {
        logEvent(tag, args);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }
}
