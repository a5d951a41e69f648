/*
 * Static logging helpers that each end in one LogManager.print call with a priority, tag, message
 * and optional throwable. Several names are aliases: d, debug and loadListener log at DEBUG; log,
 * info and adInfo at INFO; logError, e and error at ERROR; v at VERBOSE.
 */
package app.common.util.system.support;

import android.util.Log;

import app.common.util.system.logging.LogManager;

/** The app's logger: every call goes to {@link LogManager} with its Android log priority. */
public final class Logger3 {

    private Logger3() {
    }

    public static void d(String tag, String msg) {
        LogManager.getInstance().print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        LogManager.getInstance().print(Log.INFO, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        LogManager.getInstance().print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void v(String tag, String msg) {
        LogManager.getInstance().print(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void loadListener(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void adInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    /**
     * Only this overload and logException pass a throwable on; every message-only call gives null.
     */
    public static void logError(String tag, String msg, Throwable t) {
        LogManager.getInstance().print(Log.ERROR, tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }
}
