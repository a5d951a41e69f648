/*
 * True only for a non-null config whose type equals the SPLASH code.
 */
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.ad.AdConfig;
import com.qq.e.comm.plugin.ad.AdType;

public class SplashUtils {

    public static boolean isSplashAd(AdConfig config) {
        return config != null && config.getAdType() == AdType.SPLASH.getCode();
    }
}
