package com.qq.e.comm.plugin.gdtnativead;

import android.text.TextUtils;

public class NativeExpressAdUtil {

    /** Every placement with an id can request this format. */
    public static boolean isSupported(String placementId) {
        return !TextUtils.isEmpty(placementId);
    }
}
