/*
 * Holds one shared single-thread scheduler, so scheduled tasks run one at a time.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolUtil {
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
}
