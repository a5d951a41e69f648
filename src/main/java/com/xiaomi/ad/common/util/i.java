package com.xiaomi.ad.common.util;

import com.xiaomi.onetrack.util.SystemPropertyUtils;

/** System properties: the value, or "" when unset. */
public final class i {

    private i() {
    }

    public static String a(String key) {
        return SystemPropertyUtils.get(key, "");
    }
}
