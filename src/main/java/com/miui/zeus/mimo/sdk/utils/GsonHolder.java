/*
 * Shares one Gson instance, created when the class loads. BaseAdInfo.cloneByJson uses it for both
 * halves of its copy.
 */
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

/** The SDK's one Gson instance. */
public final class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson b() {
        return GSON;
    }
}
