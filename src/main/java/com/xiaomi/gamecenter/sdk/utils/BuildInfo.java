package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The device's build facts in one line: brand, model and Android release. */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static String a() {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
