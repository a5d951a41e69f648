package adsdk.core.lib.internal.impl.util;

/** How an ad's exposure is checked: every tenth of this interval, until half of it has passed visible. */
public final class VisibilityConfig {

    public static final int CHECK_INTERVAL = 1000;

    private VisibilityConfig() {
    }

    public static boolean isExpired(long since, int interval) {
        return System.currentTimeMillis() - since >= interval;
    }
}
