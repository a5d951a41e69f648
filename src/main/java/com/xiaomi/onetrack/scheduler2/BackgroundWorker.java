/*
 * Runs posted tasks one at a time, in posting order, on a single background thread. The thread is
 * created on first use and then kept for the rest of the process.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundWorker {
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 50);
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 248);

    private static Handler handler;

    private static void ensureHandler() {
        // The check is repeated under the class lock so that concurrent first calls start only one
        // thread.
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                if (handler == null) {
                    HandlerThread workerThread = new HandlerThread(threadName);
                    workerThread.start();
                    handler = new Handler(workerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }

}
