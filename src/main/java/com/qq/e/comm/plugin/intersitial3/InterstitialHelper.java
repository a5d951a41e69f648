package com.qq.e.comm.plugin.intersitial3;

import android.text.TextUtils;

public class InterstitialHelper {

    /** Every placement with an id can request this format. */
    public static boolean isSupported(String placementId) {
        return !TextUtils.isEmpty(placementId);
    }
}
