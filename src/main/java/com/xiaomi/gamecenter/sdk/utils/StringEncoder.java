package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.onetrack.config.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A one-way encoding of an id: SHA-1 as lower-case hex. */
public final class StringEncoder {

    private StringEncoder() {
    }

    public static String a(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return DigestUtils.toHexString(digest, true);
        } catch (Exception e) {
            return "";
        }
    }
}
