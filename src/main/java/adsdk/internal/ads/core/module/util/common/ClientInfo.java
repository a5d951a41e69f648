package adsdk.internal.ads.core.module.util.common;

import android.content.Context;
import android.os.Build;

import adsdk.core.core.core.core.common.core.DeviceUtils;

/** The client facts that go with every ad event: app version, Android release and device model. */
public final class ClientInfo {

    private ClientInfo() {
    }

    public static String getClientInfo(Context context) {
        return DeviceUtils.getCurrentVersionName(context) + ";" + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }
}
