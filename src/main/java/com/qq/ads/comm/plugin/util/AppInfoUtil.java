package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;

public class AppInfoUtil {

    /** True in the app's main process (whose name is the package name). */
    public static boolean isHostPackage(Context context) {
        return context != null && context.getPackageName().equals(Application.getProcessName());
    }
}
