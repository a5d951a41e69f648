package com.qq.e.comm.plugin.ad;

/** The placement and format that an ad request is for. */
public class AdSlot {

    private final String placementId;
    private final AdType adType;

    public AdSlot(String placementId, AdType adType) {
        this.placementId = placementId;
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdType getAdType() {
        return adType;
    }
}
