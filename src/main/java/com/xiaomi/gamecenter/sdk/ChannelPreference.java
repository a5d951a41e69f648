/*
 * Reads and writes strings in the mi_channel shared-preferences file in private mode (0). A
 * missing key reads as null, and writes use apply, which saves to disk in the background.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The channel values remembered on the device. */
public final class ChannelPreference {

    private static final String PREFS = "mi_channel";

    private ChannelPreference() {
    }

    public static String a(Context context, String key) {
        return context.getSharedPreferences(PREFS, 0).getString(key, null);
    }

    public static void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, 0).edit().putString(key, value).apply();
    }
}
