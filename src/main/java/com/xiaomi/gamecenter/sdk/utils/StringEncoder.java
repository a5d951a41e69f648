package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.onetrack.config.DigestUtils;

/** A one-way encoding of an id: SHA-1 as lower-case hex. */
public final class StringEncoder {

    private StringEncoder() {
    }

    public static String a(String text) {
        try {
            return DigestUtils.sha1Hex(text);
        } catch (Exception e) {
            return "";
        }
    }
}
