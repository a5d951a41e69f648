/*
 * Static helpers that hand runnables to the shared AppContext.mainHandler, either at once or after
 * a delay in milliseconds. downloadCallback does exactly what postDelayed does, and nothing here
 * keeps or cancels what was posted.
 */
package app.common.util.system.support;

import android.os.Handler;

import app.launcher.AppContext;

/** Posts work to the main thread through the app's main-looper handler. */
public final class AdVideoView {

    private AdVideoView() {
    }

    public static Handler getHandler() {
        return AppContext.mainHandler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void downloadCallback(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}
