/*
 * Each call adds one to a start counter kept in private preferences and reports the new total as
 * the event count; with 4 stored, it writes 5 and reports 5.
 */
package com.qq.e.comm.plugin.stat.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.stat.StatEvent;

/** Counts the app's starts and reports the count. */
public class AppStartReporter {

    public static final int EVENT_APP_START = 2020000;

    public static void report(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("qq_plugin_start", Context.MODE_PRIVATE);
        int starts = prefs.getInt("starts", 0) + 1;
        // apply writes in the background, so the report does not wait for the disk.
        prefs.edit().putInt("starts", starts).apply();
        ReportManager.report(new StatEvent(EVENT_APP_START).setCount(starts));
    }
}
