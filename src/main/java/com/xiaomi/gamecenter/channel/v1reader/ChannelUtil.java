package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.apk.ApkChannelMarker;

import java.io.File;

/** The channel marked in the installed APK's ZIP comment; null when it has none or it can't be read. */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    public static String readChannelId(Context context) {
        try {
            return ApkChannelMarker.readChannelMarker(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }
}
