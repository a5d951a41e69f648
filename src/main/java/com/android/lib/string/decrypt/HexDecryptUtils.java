package com.android.lib.string.decrypt;

import java.nio.charset.StandardCharsets;

public final class HexDecryptUtils {

    private HexDecryptUtils() {
        // no instance
    }

    /** Returns the hidden bytes as they are, as text; this is not a decoder. */
    public static final String decrypt(byte[] src, int n) {
        return new String(src, StandardCharsets.UTF_8);
    }
}
