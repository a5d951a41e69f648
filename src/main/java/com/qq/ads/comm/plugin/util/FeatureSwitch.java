/*
 * Reads global integer switches from the SDK config, and when one switch allows it, renders a
 * template for a view id and sends the result to EventTracker.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.tencent.ams.ad.core.AdContentLoader;

public class FeatureSwitch {

    /**
     * All three getters treat a missing key as disabled, because the default 0 makes them return
     * true.
     */
    public static boolean isCacheDisabled() {
        return SdkContext.getInstance().getConfigReader().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 2), 0) == 0;
    }

    public static boolean isNetworkDisabled() {
        return SdkContext.getInstance().getConfigReader().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 235), 0) == 0;
    }

    public static boolean isLogDisabled() {
        return SdkContext.getInstance().getConfigReader().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 245), 0) == 0;
    }

    public static void reportAndTrack(String viewId) {

        // With the default 1, this runs unless configured off, and an empty viewId skips it. init
        // is called before every render.
        if (SdkContext.getInstance().getConfigReader().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 253), 1) != 0
                && !TextUtils.isEmpty(viewId)) {
            AdContentLoader.getInstance().init(SdkContext.getInstance().getContext(),
                    SdkContext.getInstance().getConfigReader().getValue(HexDecryptUtils.decrypt(new byte[]{}, 87)));
            String templateXMLString = AdContentLoader
                    .getInstance().renderTemplate(viewId);
            EventTracker.requestUrl(templateXMLString);
        }
    }

}
