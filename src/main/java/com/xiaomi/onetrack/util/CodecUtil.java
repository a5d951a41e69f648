package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.config.Codec;

import java.nio.charset.StandardCharsets;

public final class CodecUtil {

    private CodecUtil() {
    }

    /** Base64 text of the value, "" for none. */
    public static String encode(String value) {
        return value == null ? "" : Codec.base64Encode(value.getBytes(StandardCharsets.UTF_8));
    }
}
