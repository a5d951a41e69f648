package com.miui.zeus.mimo.sdk.utils.network;

import android.net.ConnectivityManager;

/** The network kinds an ad request prefers, with their {@link ConnectivityManager} type values. */
public enum AdNetType {
    NETWORK_WIFI(ConnectivityManager.TYPE_WIFI), NETWORK_4G(ConnectivityManager.TYPE_MOBILE);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
