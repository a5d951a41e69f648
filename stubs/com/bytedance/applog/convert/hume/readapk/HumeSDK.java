/* Stand-in for an ad network's channel SDK (can't be had here): it finds no channel. */
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
