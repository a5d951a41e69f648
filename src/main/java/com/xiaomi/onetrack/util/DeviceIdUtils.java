package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.ad.common.device.c_2;

/** The OAID from the system id provider; "" when the provider gives none. */
public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getOaid(Context context) {
        String oaid = new c_2().a(context);
        return oaid == null ? "" : oaid;
    }
}
