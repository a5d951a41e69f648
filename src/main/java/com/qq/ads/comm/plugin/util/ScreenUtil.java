/*
 * Converts between pixels and dp using the display density, and reads the screen size in pixels
 * from the same DisplayMetrics.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int pxToDp(Context context, int px) {
        // Rounds to the nearest dp. For example, 300 px at density 2.75 is 109.09, which gives
        // 109.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** Pixels for the given dp. */
    public static int getConfigInt(Context context, int dp) {
        // Rounds to the nearest pixel. For example, 16 dp at density 2.75 is 44.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
