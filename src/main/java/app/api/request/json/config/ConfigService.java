/*
 * Keeps one lazily built instance whose pendingParams map is shared by every event: start writes
 * the source, send writes the tag, and getParams and fillParams read the map. So these values
 * reach events only after those calls have run. report converts string attributes into an object
 * map before handing them to the tracker. flushPending and flush make the same call, asking the
 * event reporter to upload. bindContext registers lifecycle callbacks on the application and
 * forwards only activity creation and pause.
 */
package app.api.request.json.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.api.request.json.app.EventReporter;
import app.api.request.json.builder.ActivityUtils;
import app.common.util.system.support.PrefsStore;

/** The event pipeline's state and common parameters, and its ties to the app: activity hooks and uploads. */
public class ConfigService {

    /**
     * Built on the first call of getService, which is synchronized, so concurrent callers get the
     * same instance.
     */
    private static ConfigService service;

    /** Parameters that every event carries. */
    public HashMap<String, Object> pendingParams = new HashMap<>();
    /**
     * 0 until start runs, then 1; no other code here changes it.
     */
    private int state;

    public static synchronized ConfigService getService() {
        if (service == null) {
            service = new ConfigService();
        }
        return service;
    }

    /** Starts tracking; events carry the source from now on. */
    public void start(String source, int flags) {
        // Replaces any earlier source, so the latest start call wins.
        pendingParams.put("source", source);
        state = 1;
    }

    public int getState() {
        return state;
    }

    public void report(String eventName, HashMap<String, String> attrs) {
        // A null map stays null; otherwise the strings are copied into a new map of objects, the
        // map type the tracker is called with.
        ActivityUtils.getInstance().track(eventName, attrs == null ? null : new HashMap<String, Object>(attrs));
    }

    public Map<String, Object> getParams(String eventName, int flags) {
        // Returns a copy, so a caller can add to it without changing the shared parameters.
        return new HashMap<>(pendingParams);
    }

    public void fillParams(Map<String, Object> params) {
        // A key in pendingParams replaces a key of the same name that params already holds.
        params.putAll(pendingParams);
    }

    /** A stored setting. */
    public int getNetworkType(String key, int defaultValue) {
        return PrefsStore.getInt(key, defaultValue);
    }

    /** Tags the events that follow. */
    public void send(String tag) {
        // Replaces the previous tag, so only the latest one is carried.
        pendingParams.put("tag", tag);
    }

    public void flushPending() {
        EventReporter.getInstance().onReady();
    }

    public void flush() {
        EventReporter.getInstance().onReady();
    }

    /** Joins the pipeline's activity hooks to the app's activities. */
    public void bindContext() {
        ((Application) ActivityUtils.getInstance().adInfo.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    // Only creation and pause are forwarded to ActivityUtils; the other callbacks
                    // are left empty.
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        ActivityUtils.getInstance().onActivityCreated(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        ActivityUtils.getInstance().onActivityPaused(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }
}
