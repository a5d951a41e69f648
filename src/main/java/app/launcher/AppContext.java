/*
 * Holds process-wide static state shared by the launcher classes: an application context that must
 * be assigned before any launch, a main-thread handler, a ready flag, a label and a weak reference
 * to an activity.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.lang.ref.WeakReference;

public final class AppContext {
    public static Context context;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler handler;

    public static boolean ready = false;

    public static String label;

    /**
     * Throws IllegalStateException instead of returning null, so context has to be set before any
     * caller runs.
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        }
        return context;
    }

    public static WeakReference<Activity> activityRef;
}
