package adsdk.core.base.common.support.util.net;

/** Switches of the SDK's network layer: debug logging, and whether images may be fetched. */
public final class NetCacheClient {

    public static volatile boolean debug;
    public static volatile boolean imageReady;

    private NetCacheClient() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void setImageReady(boolean value) {
        imageReady = value;
    }
}
