/*
 * Decodes the Base64 input, then passes the bytes and n to HexDecryptUtils.decrypt, so both
 * helpers share one key parameter.
 */
package com.android.lib.string.decrypt;

import com.android.lib.string.decrypt.utils.Base64;

public final class Base64DecryptUtils {

    private Base64DecryptUtils() {
        // no instance
    }

    public static final Base64DecryptUtils INSTANCE = new Base64DecryptUtils();

    public static final String decrypt(byte[] src, int n) {
        return HexDecryptUtils.decrypt(Base64.decode(src, 0), n);
    }
}
