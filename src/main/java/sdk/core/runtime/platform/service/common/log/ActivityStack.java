/*
 * Static wrappers around android.util.Log that emit a message only when the shared log settings
 * from Request.getInstance() are present and enabled. Each method rereads the settings on every
 * call. It builds its tag from the settings prefix followed by "log", plus the caller's tag in the
 * two-argument forms, then writes at info, error, warning or debug level. Every failure is caught
 * and printed, so a logging call never throws into its caller.
 */
package sdk.core.runtime.platform.service.common.log;

import android.util.Log;

import sdk.core.runtime.platform.service.common.LogSettingsEntry;
import sdk.core.runtime.platform.service.common.Request;

public class ActivityStack {

    public static void i(String text) {
        try {
            // Settings are fetched on every call rather than cached, so enabling logging or
            // changing the prefix affects the next message.
            LogSettingsEntry ls = Request.getInstance().getLogSettings();
            // Missing settings count as disabled, and the message is dropped before any tag is
            // built.
            if (ls == null || !ls.isEnabled()) {
                return;
            }
            String logTag = ls.getPrefix();
            // A null prefix becomes empty, so the tag is just "log" instead of "nulllog".
            if (logTag == null) {
                logTag = "";
            }
            Log.i(logTag + "log", text);
        } catch (Exception ex) {
            // Exceptions, including ones from fetching the settings, are printed and discarded.
            ex.printStackTrace();
        }
    }

    public static void e(String tag, String text) {
        try {
            LogSettingsEntry ls = Request.getInstance().getLogSettings();
            if (ls == null || !ls.isEnabled()) {
                return;
            }
            String logTag = ls.getPrefix();
            if (logTag == null) {
                logTag = "";
            }
            // Example: prefix "Ad" and tag "Net" give the tag "AdlogNet"; a null tag is
            // concatenated as the text "null".
            Log.e(logTag + "log" + tag, text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void e(String text) {
        try {
            LogSettingsEntry ls = Request.getInstance().getLogSettings();
            if (ls == null || !ls.isEnabled()) {
                return;
            }
            String logTag = ls.getPrefix();
            if (logTag == null) {
                logTag = "";
            }
            Log.e(logTag + "log", text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void w(String tag, String text) {
        try {
            LogSettingsEntry ls = Request.getInstance().getLogSettings();
            if (ls == null || !ls.isEnabled()) {
                return;
            }
            String logTag = ls.getPrefix();
            if (logTag == null) {
                logTag = "";
            }
            Log.w(logTag + "log" + tag, text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void d(String text) {
        try {
            LogSettingsEntry ls = Request.getInstance().getLogSettings();
            if (ls == null || !ls.isEnabled()) {
                return;
            }
            String logTag = ls.getPrefix();
            if (logTag == null) {
                logTag = "";
            }
            Log.d(logTag + "log", text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same gating and prefix rules as the other overloads; only the Log level differs.
     */
    public static void d(String tag, String text) {
        try {
            LogSettingsEntry ls = Request.getInstance().getLogSettings();
            if (ls == null || !ls.isEnabled()) {
                return;
            }
            String logTag = ls.getPrefix();
            if (logTag == null) {
                logTag = "";
            }
            Log.d(logTag + "log" + tag, text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void w(String text) {
        try {
            LogSettingsEntry ls = Request.getInstance().getLogSettings();
            if (ls == null || !ls.isEnabled()) {
                return;
            }
            String logTag = ls.getPrefix();
            if (logTag == null) {
                logTag = "";
            }
            Log.w(logTag + "log", text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
