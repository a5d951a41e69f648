package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

import java.util.Locale;

/** Which vendor ROM the device runs, from its manufacturer. */
public final class OSUtils {

    private OSUtils() {
    }

    public enum ROM {
        MIUI, EMUI, COLOROS, FUNTOUCH, FLYME, OTHER;

        /** The ROM's base version, or -1 when unknown. */
        public int getBaseVersion() {
            return this == OTHER ? -1 : Build.VERSION.SDK_INT;
        }

        /** The ROM's build display name, or null for an unknown ROM. */
        public String getVersion() {
            return this == OTHER ? null : Build.DISPLAY;
        }
    }

    public static ROM getRom() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "xiaomi":
                return ROM.MIUI;
            case "huawei":
            case "honor":
                return ROM.EMUI;
            case "oppo":
                return ROM.COLOROS;
            case "vivo":
                return ROM.FUNTOUCH;
            case "meizu":
                return ROM.FLYME;
            default:
                return ROM.OTHER;
        }
    }
}
