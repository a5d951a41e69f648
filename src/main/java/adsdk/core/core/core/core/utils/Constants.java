package adsdk.core.core.core.core.utils;

/** The ad SDK's fixed values. */
public final class Constants {

    /** How long after a download starts an install still counts for the ad: 30 minutes. */
    public static final long downloadTimeout = 30 * 60 * 1000L;

    private Constants() {
    }
}
