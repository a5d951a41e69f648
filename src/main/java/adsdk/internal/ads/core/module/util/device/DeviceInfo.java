package adsdk.internal.ads.core.module.util.device;

import android.content.Context;

import adsdk.core.core.core.core.common.core.DeviceUtils;

/** Device values for ad events, from {@link DeviceUtils}: touch values in dp, and the app's version. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static int getTypeValue(Context context, int px) {
        return DeviceUtils.px2dp(context, px);
    }

    public static int getNumericInfo(Context context) {
        return DeviceUtils.getCurrentVersionCode(context);
    }

    public static String getTextInfo(Context context) {
        return DeviceUtils.getCurrentVersionName(context);
    }
}
