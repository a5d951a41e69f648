package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.os.SystemClock;

/** Notes when the plugin started, in the process's uptime. */
public class StartupHelper {

    public static volatile long startTime;

    public static void init(Context context) {
        startTime = SystemClock.elapsedRealtime();
    }
}
