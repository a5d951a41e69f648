package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the tracker's background tasks on a small thread pool. */
public final class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
