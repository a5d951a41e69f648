/*
 * Converts an ADSize into a width and height in dp, each capped at the screen size. Any
 * non-positive width, including -1, means full screen width. Any non-positive height becomes 0. A
 * warning is logged for non-positive values, except for width -1 and height -2.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeHelper {
    public static Pair<Integer, Integer> computeAdSize(ADSize adSize, Context context) {
        if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 64), null);
        }
        if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 173), null);
        }
        int maxWidth = ScreenUtil.pxToDp(context, ScreenUtil.getScreenWidth(context));
        int maxHeight = ScreenUtil.pxToDp(context, ScreenUtil.getScreenHeight(context));
        int width;
        if (adSize.getWidth() <= 0) {
            // 自适应宽度
            width = maxWidth;
        } else {
            width = adSize.getWidth();
        }
        // Height -2 and any other negative height become 0 here, not a screen-derived height. For
        // example, ADSize(-1, -2) on a 360x640 dp screen yields (360, 0), and a width of 400 is
        // capped to 360.
        int w = Math.max(adSize.getHeight(), 0);
        int webW = Math.min(width, maxWidth);
        int webH = Math.min(w, maxHeight);
        return new Pair<Integer, Integer>(webW, webH);
    }

}
