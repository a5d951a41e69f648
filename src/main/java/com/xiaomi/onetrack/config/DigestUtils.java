/*
 * Turns strings or byte arrays into message digests and renders them as hex text. The String entry
 * points encode text with a named charset (through getBytesWithCharset) or the platform default,
 * pick a MessageDigest through getDigest or one of three private getters, and pass the digest
 * bytes to toHexString. toHexString maps each byte to two characters through encodeHex and one of
 * two lookup tables. formatDigest instead prints the digest as a non-negative BigInteger through a
 * format pattern. No state is shared, and every call builds a fresh MessageDigest.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final String storedText = Base64DecryptUtils.decrypt(new byte[] { }, 166);
    private static final char[] upperHexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] lowerHexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Wraps the checked NoSuchAlgorithmException in an unchecked RuntimeException that carries
     * only its message, so the hashing helpers need no throws clause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestBytes(String str) {
        return getBasicDigest().digest(getBytesWithCharset(str, HexDecryptUtils.decrypt(new byte[] { }, 204)));
    }

    public static String digestHex(String str) {
        return toHexString(digestBytes(str), true);
    }

    public static String hashHex(String str) {
        return toHexString(hashBytes(str), true);
    }

    public static String altHashHex(String str) {
        return toHexString(altHashBytes(str), true);
    }

    public static byte[] altHashBytes(String str) {
        return getAltDigest().digest(getBytesWithCharset(str, HexDecryptUtils.decrypt(new byte[] { }, 152)));
    }

    public static byte[] hashBytes(String str) {
        return getHashDigest().digest(getBytesWithCharset(str, HexDecryptUtils.decrypt(new byte[] { }, 48)));
    }

    /**
     * Null and empty input both return "" before any hashing; other text is encoded with the
     * platform default charset rather than a named one.
     */
    public static String hashString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return formatDigest(string.getBytes());
    }

    public static String digestHexOfBytes(byte[] input) {
        return toHexString(basicDigest(input), true);
    }

    public static String altHashHexOfBytes(byte[] input) {
        return toHexString(altDigest(input), true);
    }

    /**
     * Returns "" for null input, or when the digest lookup or formatting throws, logging the
     * exception in that case; the result is always lowercased.
     */
    public static String formatDigest(byte[] input) {
        String rlt = "";
        try {
            if (input != null) {
                MessageDigest messageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[] { }, 69));
                messageDigest.update(input);
                // Signum 1 makes the digest read as a non-negative number even when its first byte
                // has the high bit set, such as a leading 0x80; leading zero bytes vanish from the
                // number, so any zero padding depends on the format pattern.
                BigInteger bi = new BigInteger(1, messageDigest.digest());
                rlt = String.format(HexDecryptUtils.decrypt(new byte[] { }, 206 ), bi);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[] { }, 95), Base64DecryptUtils.decrypt(new byte[] { }, 27) + e);
        }
        return rlt.toLowerCase();
    }

    public static byte[] altDigest(byte[] input) {
        return getAltDigest().digest(input);
    }

    public static byte[] basicDigest(byte[] input) {
        return getBasicDigest().digest(input);
    }

    private static MessageDigest getBasicDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[] { }, 121));
    }

    /**
     * Yields null both for a null string and for an unsupported charset name, so callers cannot
     * tell the two cases apart.
     */
    private static byte[] getBytesWithCharset(String string, String charset) {
        if (string == null) {
            return null;
        }
        try {
            return string.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private static MessageDigest getHashDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[] { }, 182));
    }

    private static MessageDigest getAltDigest() {
        return getDigest(HexDecryptUtils.decrypt(new byte[] { }, 197));
    }

    /**
     * Encodes as UTF-8 and prints lowercase; SHA-256 gives 32 bytes, so 64 hex characters. A null
     * str fails on getBytes.
     */
    public static String sha256Hex(String str) {
        return toHexString(getDigest("SHA-256").digest(str.getBytes(java.nio.charset.StandardCharsets.UTF_8)), true);
    }

    /**
     * Same steps as sha256Hex with SHA-1: 20 bytes become 40 hex characters.
     */
    public static String sha1Hex(String str) {
        return toHexString(getDigest("SHA-1").digest(str.getBytes(java.nio.charset.StandardCharsets.UTF_8)), true);
    }

    /**
     * isLowercase only picks the digit table: true gives a-f, false gives A-F.
     */
    public static String toHexString(byte[] toHexBytes, boolean isLowercase) {
        return new String(encodeHex(toHexBytes, isLowercase ? lowerHexChars : upperHexChars));
    }

    /**
     * Writes two characters per byte, high nibble first, into an array twice the input length;
     * data must not be null. Example: byte 0x3C gives '3' then 'C', and byte -1 (0xFF) gives
     * table[15] twice, because masking the widened int drops the sign bits before the shift.
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        int j = 0;
        for (int i = 0; i < l; i++) {
            int i2 = j + 1;
            out[j] = toDigits[(data[i] & 240) >>> 4];
            j = i2 + 1;
            out[i2] = toDigits[data[i] & 15];
        }
        return out;
    }
}
