/*
 * Wraps Android Base64 with NO_WRAP in both directions, with encode and decode as plain aliases.
 * It also lazily provides a 16-byte key that is generated once, stored as Base64 in the tracker's
 * preferences and cached in a static field.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.onetrack.util.AppInfoUtil;

import java.security.SecureRandom;

/** Base64 text without line breaks, and the local database key. */
public final class Codec {

    private static byte[] secretKey;

    private Codec() {
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return base64Encode(data);
    }

    public static byte[] decode(String text) {
        return base64Decode(text);
    }

    /** 16 random bytes made on first use and kept in the tracker's preferences. */
    public static synchronized byte[] getSecretKey() {
        // The method is synchronized, so two first callers cannot each create and store a
        // different key.
        if (secretKey == null) {
            String stored = AppInfoUtil.getLocalKey();
            if (TextUtils.isEmpty(stored)) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                stored = base64Encode(key);
                AppInfoUtil.setLocalKey(stored);
            }
            // A stored value that is not valid Base64 makes the decode throw
            // IllegalArgumentException.
            secretKey = base64Decode(stored);
        }
        return secretKey;
    }
}
