/*
 * Runs posted Runnables one at a time, in posting order, on a single HandlerThread that is created
 * on the first post.
 */
package com.xiaomi.onetrack.storage.worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DbWorker {

    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 122);
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 110);
    private static Handler handler;

    /**
     * Creation is double-checked under the class lock, so concurrent first posts do not start two
     * threads or replace the handler.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (DbWorker.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
