package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** The interstitial templates, named as the ad's template type; the GH ones show the app's icon. */
public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT, TEMPLATE_GH, TEMPLATE_DEFAULT_GH;

    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        for (InterstitialTemplateType type : values()) {
            if (type.name().equals(info.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isNeedDownloadAppIconResource() {
        return this != TEMPLATE_DEFAULT;
    }
}
