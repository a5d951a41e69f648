/*
 * Writes a debug-level message to the log under the tag "gdt_debug".
 */
package com.qq.ads.comm.plugin.util;

import android.util.Log;

public class DebugLogUtil {

    public static void d(String msg) {
        Log.d("gdt_debug", msg);
    }
}
