package com.qq.e.comm.plugin.track;

import com.qq.e.comm.plugin.ad.AdSlot;

/** The id that tracking URLs use for a slot: placement and format code. */
public class UrlBuilder {

    public static String buildUrl(AdSlot slot) {
        return slot.getPlacementId() + "_" + slot.getAdType().getCode();
    }
}
