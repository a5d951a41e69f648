/*
 * Stand-in for com.tencent.ams.ad.core.AdContentLoader, the ad template renderer, which can't be had.
 * It keeps the template base it is given and renders a view id as the template's address under that base.
 */
package com.tencent.ams.ad.core;

import android.content.Context;

public class AdContentLoader {

    private static final AdContentLoader INSTANCE = new AdContentLoader();

    private String base;

    public static AdContentLoader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String base) {
        this.base = base;
    }

    public String renderTemplate(String viewId) {
        return base == null ? null : base + viewId;
    }
}
