/* Stand-in for an ad network's channel SDK (can't be had here): it finds no channel. */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {

    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
