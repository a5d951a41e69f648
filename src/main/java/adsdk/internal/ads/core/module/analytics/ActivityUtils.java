package adsdk.internal.ads.core.module.analytics;

/** Where and how the player touched the ad, as the event macros carry it. */
public class ActivityUtils {

    public int sourceType;
    public int clickType;
    public int viewType;
    public int playType;
    public int pauseType;
    public int finishType;
    public int errorType;
    public int skipType;
}
