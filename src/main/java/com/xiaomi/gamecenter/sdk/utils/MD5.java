package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.onetrack.config.DigestUtils;

import java.nio.charset.StandardCharsets;

/** MD5 as lower-case hex: {@link #a(String)} of text, {@link #c(byte[])} of bytes. */
public final class MD5 {

    private MD5() {
    }

    public static String a(String text) {
        return text == null ? null : c(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String c(byte[] data) {
        return DigestUtils.toHexString(DigestUtils.getDigest("MD5").digest(data), true);
    }
}
