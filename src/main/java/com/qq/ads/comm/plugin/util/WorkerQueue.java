package com.qq.ads.comm.plugin.util;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Background work run in order by one WorkerTask at a time on the IO pool. */
public class WorkerQueue {

    private static final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private static volatile boolean working;

    public static synchronized void add(Runnable work) {
        queue.add(work);
        if (!working) {
            working = true;
            ThreadPool.IO_EXECUTOR.execute(new WorkerTask());
        }
    }

    public static synchronized void setWorking(boolean value) {
        working = value;
        if (!value && !queue.isEmpty()) {
            // work added after the last drain and before this call
            working = true;
            ThreadPool.IO_EXECUTOR.execute(new WorkerTask());
        }
    }

    public static void process() {
        Runnable work;
        while ((work = queue.poll()) != null) {
            try {
                work.run();
            } catch (RuntimeException e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
    }
}
