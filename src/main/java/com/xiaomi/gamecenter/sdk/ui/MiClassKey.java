package com.xiaomi.gamecenter.sdk.ui;

/** Names of the SDK screens that an action opens. */
public final class MiClassKey {

    public static final String LOGIN = "login";

    private MiClassKey() {
    }
}
