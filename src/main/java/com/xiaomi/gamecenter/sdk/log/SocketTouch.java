package com.xiaomi.gamecenter.sdk.log;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes an id for transport: URL-safe Base64 without padding or line breaks. */
public final class SocketTouch {

    private SocketTouch() {
    }

    public static String a(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
