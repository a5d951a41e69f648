package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background work pool; {@link #a()} and {@link #e()} are the short names. */
public final class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService workExecutor = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public static AppExecutors a() {
        return INSTANCE;
    }

    public ExecutorService getWorkExecutor() {
        return workExecutor;
    }

    public ExecutorService e() {
        return workExecutor;
    }
}
