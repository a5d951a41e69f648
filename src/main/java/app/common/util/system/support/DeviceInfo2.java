package app.common.util.system.support;

import android.os.Looper;

public class DeviceInfo2 {
    /**
     * Runs the task at once if called on the main thread; otherwise hands it to AdVideoView.post.
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            AdVideoView.post(runnable);
        }
    }
}
