package adsdk.core.core.core.core.common.core;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.SystemPropertyUtils;

/** System properties: {@link #getValue(String)} is null when unset, the two-argument form gives the default. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static String getValue(String key) {
        String value = SystemPropertyUtils.get(key, "");
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static String getValue(String key, String def) {
        return SystemPropertyUtils.get(key, def);
    }
}
