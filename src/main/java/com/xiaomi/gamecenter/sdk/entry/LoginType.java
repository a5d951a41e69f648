package com.xiaomi.gamecenter.sdk.entry;

/** How the player asked to log in. */
public enum LoginType {
    AUTO, MANUAL
}
