package com.qq.ads.comm.plugin.util;

import android.util.Pair;

public class DeviceIdUtil {

    /**
     * The advertising id and its limit flag, from the vendor's identifier service; that service is part of the
     * device and not reachable here, so there is none.
     */
    public static Pair<String, String> getIdPair() {
        return null;
    }
}
