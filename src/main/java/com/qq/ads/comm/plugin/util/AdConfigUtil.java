/*
 * Looks up a per-placement ad load timeout in milliseconds from the SDK settings, choosing the
 * settings key by ad type and falling back to 50 ms.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.SdkContext;

public class AdConfigUtil {
    public static int getAdTimeout(AdType type, String posId){
        String k = "";
        int defaultTimeoutMs = 50;
        // Native, banner and interstitial types each map to their own settings key; any other type
        // returns 50 without reading settings.
        switch (type) {
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD:
            case EXPRESS2:
                k = HexDecryptUtils.decrypt(new byte[]{}, 20);
                break;
            case UNIFIED_BANNER:
            case Banner2:
                k = Base64DecryptUtils.decrypt(new byte[]{}, 220);
                break;
            case UNIFIED_INTERSTITIAL:
            case INTERSTITIAL3:
                k = Base64DecryptUtils.decrypt(new byte[]{}, 28);
                break;
            default:
                return defaultTimeoutMs;
        }
        return SdkContext.getInstance().getSettings().getInt(k, posId, defaultTimeoutMs);
    }
}
