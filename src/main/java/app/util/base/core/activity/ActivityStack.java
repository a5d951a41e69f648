/*
 * A singleton that registers itself for activity callbacks in init and then tracks the most
 * recently created or resumed activity through a weak reference, so a finished activity can still
 * be garbage-collected. getContext falls back to the application when no activity is tracked;
 * before init both are null.
 */
package app.util.base.core.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Holds the application and the activity on top, fed by the activity lifecycle callbacks. */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        // Registering only when the application changes keeps a repeated init with the same app
        // from registering the callbacks twice.
        if (application != app) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public Application getApplication() {
        return application;
    }

    /** The activity on top, else the application. */
    public Context getContext() {
        Activity top = getTopActivity();
        return top != null ? top : application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Both creation and resumption make the activity the top one, so the latest of either
        // wins.
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Top is cleared only when the destroyed activity is the tracked one; destroying a
        // background activity leaves top as it is.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
