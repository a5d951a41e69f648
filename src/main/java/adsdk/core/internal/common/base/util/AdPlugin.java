package adsdk.core.internal.common.base.util;

import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;

/** Tells the ad templates that the SDK knows from the rest. */
public final class AdPlugin {

    private AdPlugin() {
    }

    public static boolean isKnownBannerType(String templateType) {
        for (RewardTemplateType type : RewardTemplateType.values()) {
            if (type.name().equals(templateType)) {
                return true;
            }
        }
        return false;
    }
}
