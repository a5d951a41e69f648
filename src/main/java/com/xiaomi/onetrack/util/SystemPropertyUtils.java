package com.xiaomi.onetrack.util;

import android.text.TextUtils;

public final class SystemPropertyUtils {

    private SystemPropertyUtils() {
    }

    /** The system property, or {@code def} when it is unset. */
    public static String get(String key, String def) {
        String value = DeviceUtil.getSystemProperty(key);
        return TextUtils.isEmpty(value) || "null".equals(value) ? def : value;
    }
}
