/*
 * The same lazily created single-thread task queue as BackgroundWorker, except that it writes a
 * debug log line with the calling thread's id on every post and when the worker thread is first
 * created.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingWorker {
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 39);
    private static String threadName = Base64DecryptUtils.decrypt(new byte[]{}, 128);
    private static Handler handler;

    /**
     * Public, so callers can start the worker thread ahead of the first post.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (LoggingWorker.class) {
                if (handler == null) {
                    Log.d(HexDecryptUtils.decrypt(new byte[]{}, 107),
                            Base64DecryptUtils.decrypt(new byte[]{}, 28) + Thread.currentThread().getId());
                    HandlerThread workerThread = new HandlerThread(threadName);
                    workerThread.start();
                    handler = new Handler(workerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 217),
                HexDecryptUtils.decrypt(new byte[]{}, 115) + Thread.currentThread().getId());
        ensureHandler();
        // The task runs later on the worker thread, so post returns before the runnable executes.
        handler.post(r);
    }

}
