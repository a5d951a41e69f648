package app.data.core.base.runtime;

import android.os.Process;
import android.os.SystemClock;

/** When the app's process was loaded, as wall-clock milliseconds. */
public final class AssetDownloadCallback {

    private AssetDownloadCallback() {
    }

    public static long getAdLoadTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }
}
