package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** The reward ad templates that show the app with its icon and screenshots, named as the ad's template type. */
public enum RewardTemplateType {
    TEMPLATE_6, TEMPLATE_6_HORIZONTAL;

    /** The ad's template, or null for a plain video ad. */
    public static RewardTemplateType typeOf(BaseAdInfo info) {
        for (RewardTemplateType type : values()) {
            if (type.name().equals(info.getTemplateType())) {
                return type;
            }
        }
        return null;
    }

    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
