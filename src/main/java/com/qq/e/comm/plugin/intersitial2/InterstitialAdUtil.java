package com.qq.e.comm.plugin.intersitial2;

import android.text.TextUtils;

public class InterstitialAdUtil {

    /** Every placement with an id can request this format. */
    public static boolean isSupported(String placementId) {
        return !TextUtils.isEmpty(placementId);
    }
}
