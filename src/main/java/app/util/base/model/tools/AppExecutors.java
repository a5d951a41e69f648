package app.util.base.model.tools;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread. */
public final class AppExecutors {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AppExecutors() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
