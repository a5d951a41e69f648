/*
 * Routes every message to android.util.Log under the single tag "gdt_plugin", at debug, info, warn
 * or error level. The tag argument that some methods take is put at the front of the message; it
 * is not used as the log tag. text builds each message by joining msg and the args with spaces.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

import java.util.Arrays;

/** The plugin utilities' logger, over android.util.Log. */
public class LogUtil {

    public static final String TAG = "gdt_plugin";

    static String text(String msg, Object... args) {
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        if (args != null) {
            for (Object arg : args) {
                // An Object[] argument is printed element by element, and other values use their
                // toString. For example, text("a", 1, new Object[]{2, 3}) gives "a 1 [2, 3]", and
                // a null msg starts the text with "null".
                text.append(' ').append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : arg);
            }
        }
        return text.toString();
    }

    public static void log(String msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, text(msg, args));
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, text(msg, args));
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void logWithTag(String tag, String msg, Object... args) {
        Log.d(TAG, tag + " " + text(msg, args));
    }

    public static void logFormat(String tag, String msg, Object... args) {
        Log.d(TAG, tag + " " + text(msg, args));
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.w(TAG, tag + " " + msg, t);
    }

    public static void logMessage(String msg) {
        Log.i(TAG, msg);
    }

    public static String describe(Object o) {
        // A null object gives "null"; any other object gives its simple class name, then "@" and
        // its hash code in hex.
        return o == null ? "null" : o.getClass().getSimpleName() + "@" + Integer.toHexString(o.hashCode());
    }
}
