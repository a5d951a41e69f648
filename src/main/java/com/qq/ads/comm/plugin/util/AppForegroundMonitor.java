/*
 * Tracks whether any activity of the app is started, using one shared instance that counts
 * onActivityStarted calls against onActivityStopped calls. attach registers the instance with the
 * Application, and isForeground reports whether the count is above zero. Counting begins at
 * registration, so activities started before attach are not counted.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Counts the app's started activities to tell whether it is in the foreground. */
public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();

    private volatile boolean attached;
    private int started;

    public static AppForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Context context) {
        // Registers at most once, and only when the context's application context is an
        // Application. Otherwise the call does nothing and can be retried later.
        if (!attached && context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            attached = true;
        }
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching counted start cannot drive the count
        // negative.
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
