package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.ad.common.device.c_2;
import com.xiaomi.ad.common.device.d_2;

/** The system id provider, where the device has one. */
public final class IdentifierManager {

    private IdentifierManager() {
    }

    public static boolean isSupported() {
        return c_2.a();
    }

    public static String getOaid(Context context) {
        return d_2.a(context);
    }
}
