/*
 * Holds one shared cached thread pool for background IO work.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    public static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool();
}
