package com.android.lib.string.decrypt.utils;

/** Plain Base64 codec (RFC 4648, standard alphabet). */
public final class Base64 {

    private Base64() {
        // no instance
    }

    public static byte[] decode(byte[] input, int flags) {
        return java.util.Base64.getMimeDecoder().decode(input);
    }
}
