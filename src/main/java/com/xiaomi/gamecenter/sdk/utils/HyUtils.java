package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The hybrid (web) part of the SDK, switched on and addressed by the init server's settings. */
public final class HyUtils {

    public static String urlPrefix = "";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private HyUtils() {
    }

    public static boolean isHyEnabled(Context context) {
        return AsyncInitUtils.lastResult(context).optBoolean("hyEnabled", false);
    }

    public static String getUrlPath(Context context) {
        return "?pkg=" + context.getPackageName();
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
