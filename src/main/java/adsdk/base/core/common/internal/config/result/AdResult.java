package adsdk.base.core.common.internal.config.result;

/** An ad that is ready to show: its id and the time it became ready. */
public class AdResult {

    public long adId;
    public long readyTime;
}
