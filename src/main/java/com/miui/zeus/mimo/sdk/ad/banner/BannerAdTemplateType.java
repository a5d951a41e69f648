/*
 * Maps an ad's template type string to a banner template and carries that template's styling for
 * the five-elements text: its color and whether it has a shadow layer. Template 1 uses white text
 * with a shadow, and template 2 uses black text without one.
 */
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.ex.yhxydwsj.mi.R;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** The banner templates: one picture (1) or flipping pictures (2). */
public enum BannerAdTemplateType {
    TEMPLATE_1(Color.WHITE, true),
    TEMPLATE_2(Color.BLACK, false);

    private final int fiveElementsTextColor;
    private final boolean fiveElementsHasShadowLayer;

    BannerAdTemplateType(int fiveElementsTextColor, boolean fiveElementsHasShadowLayer) {
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsHasShadowLayer = fiveElementsHasShadowLayer;
    }

    /** The ad's template type names the enum constant; anything else is the one-picture template. */
    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        for (BannerAdTemplateType type : values()) {
            // An exact, case-sensitive name match: "TEMPLATE_2" gives TEMPLATE_2, while
            // "template_2" or a null info falls through to TEMPLATE_1.
            if (info != null && type.name().equals(info.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        // The layout depends only on the flag, so both templates share the same two layouts.
        return useAppElements ? R.layout.mimo_banner_app : R.layout.mimo_banner;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsHasShadowLayer;
    }
}
