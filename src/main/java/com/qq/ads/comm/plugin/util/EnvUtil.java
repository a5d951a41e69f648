package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;

public class EnvUtil {

    /** True when a test monkey drives the device. */
    public static boolean isRestricted() {
        return ActivityManager.isUserAMonkey();
    }
}
