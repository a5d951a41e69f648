/*
 * Serializable copy of the app id and key, taken from a MiAppInfo at construction.
 */
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** The game's identity as the channel servers see it. */
public class MiAppEntry implements Serializable {

    private final String appId;
    private final String appKey;

    /**
     * appInfo must not be null, or the constructor throws NullPointerException.
     */
    public MiAppEntry(MiAppInfo appInfo) {
        this.appId = appInfo.getAppId();
        this.appKey = appInfo.getAppKey();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
