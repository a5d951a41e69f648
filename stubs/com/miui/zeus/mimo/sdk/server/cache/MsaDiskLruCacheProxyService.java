/*
 * Stand-in for the system's disk-cache service (a system app that can't be had here): there is no such
 * service, so saving and restoring answer -1.
 */
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {

    public MsaDiskLruCacheProxyService(Context context) {
    }

    /** Saves the cached file under the key; 0 = saved. */
    public int a(String key) {
        return -1;
    }

    /** Restores the file of the key; 0 = restored. */
    public int b(String key) {
        return -1;
    }
}
