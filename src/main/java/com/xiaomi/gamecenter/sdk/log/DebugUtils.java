package com.xiaomi.gamecenter.sdk.log;

import shared.core.config.debug.DebugSettings;

/** Debug mode follows the app's debug settings. */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebug() {
        return DebugSettings.adInfo().isDebug;
    }
}
