package com.qq.e.comm.plugin.feature;

import com.tencent.ams.ad.core.AdContentLoader;

/** Whether template-rendered ads can be shown: the template loader is there. */
public class FeatureGate {

    public static boolean isEnabled(boolean defValue) {
        return defValue && AdContentLoader.getInstance() != null;
    }

    public static int getValue() {
        return isEnabled(true) ? 1 : 0;
    }
}
