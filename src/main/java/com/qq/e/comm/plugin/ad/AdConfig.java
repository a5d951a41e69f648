/*
 * Holds one placement's settings in fields set once in the constructor: its id, whether it is
 * enabled, its ad type code and its report mode. The getters return them without any validation.
 */
package com.qq.e.comm.plugin.ad;

/** A placement's configuration as the ad server sends it. */
public class AdConfig {

    private final String placementId;
    private final boolean enabled;
    private final int adType;
    private final int reportMode;

    public AdConfig(String placementId, boolean enabled, int adType, int reportMode) {
        this.placementId = placementId;
        this.enabled = enabled;
        this.adType = adType;
        this.reportMode = reportMode;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getAdType() {
        return adType;
    }

    public int getReportMode() {
        return reportMode;
    }
}
