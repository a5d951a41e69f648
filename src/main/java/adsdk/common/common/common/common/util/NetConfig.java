package adsdk.common.common.common.common.util;

/** Network defaults of the ad SDK. */
public final class NetConfig {

    /** Milliseconds. */
    public static final int DEFAULT_TIMEOUT = 10000;

    private NetConfig() {
    }
}
