package adsdk.core.impl.ads.module.utils;

import android.os.Looper;

import adsdk.core.base.common.support.util.AppConfig;

/** Runs the ad SDK's view work on the main thread. */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Runs at once when on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public static void post(Runnable runnable) {
        AppConfig.getMainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        AppConfig.getMainHandler().postDelayed(runnable, delayMillis);
    }
}
