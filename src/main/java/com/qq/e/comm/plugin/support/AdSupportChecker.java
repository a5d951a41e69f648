package com.qq.e.comm.plugin.support;

import android.content.Context;

import com.qq.e.comm.plugin.core.SdkContext;

public class AdSupportChecker {

    /** The format is supported for the placement unless its setting turns it off. */
    public static boolean check(String key, Context context, String placementId) {
        return context != null && SdkContext.getInstance().getConfigReader().getPlacementInt(key, placementId, 1) == 1;
    }
}
