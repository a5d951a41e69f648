package com.qq.e.comm.plugin.type;

import com.qq.e.comm.plugin.model.AdData;

/** The two show styles: video ads (primary) and image ads (secondary). */
public class AdStyleUtil {

    public static boolean isPrimaryStyle(AdData adData) {
        return adData.isVideoAd();
    }

    public static boolean isSecondaryStyle(AdData adData) {
        return !adData.isVideoAd();
    }
}
