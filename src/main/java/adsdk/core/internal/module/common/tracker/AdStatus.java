/*
 * Plain mutable record of eight public int counters, each starting at zero, with no logic.
 */
package adsdk.core.internal.module.common.tracker;

public class AdStatus {
    public int adInfo;
    public int loadListener;
    public int downloadCallback;
    public int currentTimeSeconds;
    public int lastResetTime;
    public int resourceCache;
    public int pendingRequests;
    public int imageReady;
}
