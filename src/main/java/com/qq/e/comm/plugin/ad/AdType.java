package com.qq.e.comm.plugin.ad;

/** The ad formats, each with the code that requests and reports carry. */
public enum AdType {
    NATIVEEXPRESSAD(1), NATIVEUNIFIEDAD(2), EXPRESS2(3), UNIFIED_BANNER(4), Banner2(5), UNIFIED_INTERSTITIAL(6),
    INTERSTITIAL3(7), INTERSTITIAL3_FULL(8), REWARDVIDEOAD(9), REWARDVIDEOAD2(10),
    UNIFIED_INTERSTITIAL_FULLSCREEN(11), SPLASH(12);

    public final int code;

    AdType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
