package com.qq.e.comm.plugin.prefetch;

/** Prefetches ad assets; started by the start-up's core modules. */
public class PrefetchManager {

    private static final PrefetchManager INSTANCE = new PrefetchManager();

    public volatile boolean started;

    public static PrefetchManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
