package com.xiaomi.onetrack.util;

/** Whether the tracker was switched off with {@code OneTrack.setDisable(true)}. */
public final class ConfigUtils {

    private static volatile boolean disabled;

    private ConfigUtils() {
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static void setDisabled(boolean value) {
        disabled = value;
    }
}
