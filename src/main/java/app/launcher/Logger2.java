/*
 * Writes Logcat output gated by one shared static level: errors and exceptions are written when
 * level is at least 0, debug output only at 3 or above, so the default of 1 suppresses debug. Each
 * Log tag is built by buildMessage from the fixed tag, the caller's label and the current thread.
 * Long messages are split by logChunked, while exception text is written in one call with IP
 * addresses masked.
 */
package app.launcher;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Logger2 {

    /**
     * Raise to 3 to enable logDebug and logDebugArgs; a negative value silences every method.
     */
    public static int level = 1;
    public static String tag = Base64DecryptUtils.decrypt(new byte[]{}, 122);
    /**
     * Captured once when the class loads so buildMessage can recognise the main thread by its id.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static String buildMessage(String msg) {
        String thread = null;

        // The thread appears as a fixed label on the main thread, otherwise as its name, or as its
        // numeric id when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            thread = HexDecryptUtils.decrypt(new byte[]{}, 228);
        } else if (!TextUtils.isEmpty(Thread.currentThread().getName())) {
            thread = Thread.currentThread().getName();
        } else {
            thread = String.valueOf(Thread.currentThread().getId());
        }

        // The result is used as the Log tag, not the message body, so caller and thread show in
        // the tag column.
        StringBuilder result = new StringBuilder();
        result.append(tag);
        result.append(HexDecryptUtils.decrypt(new byte[]{}, 113));
        result.append(msg);
        result.append(Base64DecryptUtils.decrypt(new byte[]{}, 10));
        if (!TextUtils.isEmpty(null)) {
            result.append((String) null);
            result.append(Base64DecryptUtils.decrypt(new byte[]{}, 237));
        }

        if (!TextUtils.isEmpty(null)) {
            result.append(Base64DecryptUtils.decrypt(new byte[]{}, 43));
            result.append((String) null);
            result.append(HexDecryptUtils.decrypt(new byte[]{}, 178));
            result.append(HexDecryptUtils.decrypt(new byte[]{}, 201));
        }

        result.append(HexDecryptUtils.decrypt(new byte[]{}, 194));
        result.append(thread);
        result.append(HexDecryptUtils.decrypt(new byte[]{}, 73));
        return result.toString();
    }

    public static void logDebug(String from, String msg) {
        if (level >= 3) {
            logChunked(buildMessage(from), msg, 3);
        }
    }

    /**
     * Logs the message in pieces of at most 3000 characters.
     * Priority codes: 0 error, 1 warn, 2 info, 3 debug, 4 verbose.
     */
    public static void logChunked(String msg, String message, int i) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // For 7000 characters num is 2, giving pieces 0 to 3000, 3000 to 6000 and 6000 to 7000;
        // for exactly 6000 the third piece would be empty and the start >= end check skips it.
        int max = 3000;
        int len = message.length();
        int num = len / max;
        for (int ix = 0; ix <= num; ix++) {
            int start = ix * max;
            int end = Math.min((ix + 1) * max, len);
            if (start >= end) {
                continue;
            }
            String part = message.substring(start, end);
            // A priority outside 0 to 4 matches no case and writes nothing.
            switch (i) {
                case 0:
                    Log.e(msg, part);
                    break;
                case 1:
                    Log.w(msg, part);
                    break;
                case 2:
                    Log.i(msg, part);
                    break;
                case 3:
                    Log.d(msg, part);
                    break;
                case 4:
                    Log.v(msg, part);
                    break;
            }
        }
    }

    /**
     * The whole trace goes out in one Log.e call without chunking, at the same level threshold as
     * logError.
     */
    public static void logException(String from, String message, Throwable exception) {
        if (level >= 0) {
            String msg = buildMessage(from);
            String body = Log.getStackTraceString(exception);
            // Every dotted address matched by IP_ADDRESS in the trace is replaced with one fixed
            // string.
            body = Patterns.IP_ADDRESS.matcher(body).replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 48));
            Log.e(msg, message + HexDecryptUtils.decrypt(new byte[]{}, 149) + body);

        }
    }

    /**
     * Concatenates the arguments with no separator, skipping nulls, and builds the string only
     * when debug output is enabled.
     */
    public static void logDebugArgs(String from, Object... messages) {
        if (level >= 3) {
            StringBuilder sb = new StringBuilder();
            for (Object msg : messages) {
                if (msg != null) {
                    sb.append(msg.toString());
                }
            }
            logDebug(from, sb.toString());
        }
    }

    public static void logError(String from, String message) {
        if (level >= 0) {
            logChunked(buildMessage(from), message, 0);
        }
    }

}
