package adsdk.internal.ads.core.module.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The ad SDK's background pool; {@link #executor} is the same pool under its other name. */
public final class AppExecutors2 {

    public static final ExecutorService workerExecutor = Executors.newFixedThreadPool(4);
    public static final ExecutorService executor = workerExecutor;
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    private AppExecutors2() {
    }
}
