package adsdk.core.internal.base.impl.util;

/** The splash ad's time unit: one second, in milliseconds. */
public final class DurationConfig {

    public static final int BASE_DURATION = 1000;

    private DurationConfig() {
    }
}
