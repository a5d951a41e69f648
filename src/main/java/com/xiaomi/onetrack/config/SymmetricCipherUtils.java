/*
 * Encrypts and decrypts data with a symmetric Cipher, taking keys as raw bytes or as strings
 * converted with the platform default charset. The String methods come in pairs: encryptBase64
 * with decryptBase64 using URL-safe Base64 without line breaks, and encryptToHex with decryptHex
 * using hex text. Each pair wraps a byte-level step that builds a SecretKeySpec, initializes a
 * Cipher, and returns null after logging if anything throws. A shared KeyGenerator, set up once in
 * the static block, supplies fresh keys through generateKey. hashSortedChars separately reorders a
 * string's characters and hashes them with DigestUtils.hashString.
 */
package com.xiaomi.onetrack.config;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * a tool to encrypt/decrypt with a secret key, support byte[] and string.
 */
public class SymmetricCipherUtils {
    private static final String storedBase64Text = Base64DecryptUtils.decrypt(new byte[] { }, 79 );
    private static final String storedText = Base64DecryptUtils.decrypt(new byte[] { }, 227 );
    private static final String storedHexText = HexDecryptUtils.decrypt(new byte[] { }, 0 );

    /**
     * Stays null if the static block fails; generateKey relies on it having been set.
     */
    private static KeyGenerator keyGenerator = null;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[] { }, 142 ));
            // Fixes the key size at 128 bits for every generateKey call.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.createTag(HexDecryptUtils.decrypt(new byte[] { }, 248 )),
                    Base64DecryptUtils.decrypt(new byte[] { }, 238 ), e);
        }

    }

    /**
     * Returns the encoded form of a new random key; every call uses the one shared generator.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Returns null when key setup or decryption throws, for example on a key length the cipher
     * rejects or padding that does not check out; both input lengths are logged to help diagnose
     * that.
     */
    public static byte[] decryptBytes(byte[] content, byte[] secretKey) {
        byte[] result = null;

        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey, Base64DecryptUtils.decrypt(new byte[] { }, 232 ));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[] { }, 43 ));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            result = cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[] { }, 250 ), Base64DecryptUtils.decrypt(new byte[] { }, 187 ), e);
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] { }, 234 ),
                    HexDecryptUtils.decrypt(new byte[] { }, 188 ) + content.length + HexDecryptUtils.decrypt(new byte[] { }, 136 ) + secretKey.length);
        }
        return result;
    }

    public static String decryptBase64(String str, String secretKey) {
        // Flags must match encryptBase64: URL_SAFE uses '-' and '_' in place of '+' and '/', and
        // NO_WRAP omits line breaks.
        byte[] encryptedByte = Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP);
        byte[] decrypted = decryptWithKeyString(encryptedByte, secretKey);
        // new String uses the default charset, matching message.getBytes() in encryptString.
        return decrypted == null ? null : new String(decrypted);
    }

    public static String decryptHex(String hexEncryptedStr, String secretKey) {
        // hexToBytes returns null for null or empty text.
        byte[] encryptedByte = hexToBytes(hexEncryptedStr);
        byte[] decrypted = decryptWithKeyString(encryptedByte, secretKey);
        return decrypted == null ? null : new String(decrypted);
    }

    public static String encryptBase64(String str, String secretKey) {
        byte[] encrypted = encryptString(str, secretKey);
        // Encryption failures come back as null rather than as an exception.
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptToHex(String src, String secretKey) {
        byte[] encrypted = encryptString(src, secretKey);
        return encrypted == null ? null : IoUtils.toHexString(encrypted);
    }

    public static byte[] encryptBytes(byte[] content, byte[] secretKey) {
        byte[] result = null;

        try {
            SecretKeySpec keySpec = new SecretKeySpec(secretKey, Base64DecryptUtils.decrypt(new byte[] { }, 167 ));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[] { }, 163 ));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            result = cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.error(Logger2.createTag(Base64DecryptUtils.decrypt(new byte[] { }, 80 )),
                    HexDecryptUtils.decrypt(new byte[] { }, 54 ), e);
        }
        return result;
    }

    /**
     * Returns "" if anything throws. A null str becomes the text "null" through string
     * concatenation.
     */
    public static String hashSortedChars(String str) {
        String result = "";
        try {
            String value = str + KeyStoreHelper.empty;
            char[] chars = value.toCharArray();
            // reorder the characters before hashing them
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        char temp = chars[i];
                        chars[i] = chars[j];
                        chars[j] = temp;
                    }
                }
            }
            // DigestUtils.hashString returns "" for empty text, so an empty value also yields "".
            result = DigestUtils.hashString(new String(chars));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[] { }, 208 ), "" + HexDecryptUtils.decrypt(new byte[] { }, 187 ));
        }
        return result;
    }

    /**
     * Unlike encryptString, a null key string passes through stringToBytes as null. SecretKeySpec
     * then throws, which lands in the catch and yields null.
     */
    private static byte[] decryptWithKeyString(byte[] encryptedByte, String secretKey) {
        try {
            byte[] secretKeyBytes = stringToBytes(secretKey);
            SecretKeySpec keySpec = new SecretKeySpec(secretKeyBytes, HexDecryptUtils.decrypt(new byte[] { }, 164 ));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] { }, 238 ));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(encryptedByte);
        } catch (Exception e) {
            Logger2.error(Logger2.createTag(HexDecryptUtils.decrypt(new byte[] { }, 181 )),
                    Base64DecryptUtils.decrypt(new byte[] { }, 67 ), e);
            return null;
        }
    }

    private static byte[] encryptString(String message, String secretKey) {
        // Message and key both use the platform default charset, so the key string's encoded
        // length must suit the cipher; for example, 16 ASCII characters give 16 bytes.
        return encryptBytes(message.getBytes(), secretKey.getBytes());
    }

    private static byte[] stringToBytes(String message) {
        byte[] bytes = null;
        if (message != null) {
            bytes = message.getBytes();
        }

        return bytes;
    }

    /**
     * Reads two hex digits per byte, high digit first: "3f" gives 3*16+15 = 63, and "ff" gives
     * 255, which the cast stores as -1. An odd final character is ignored, and a non-hex character
     * throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hexString) {
        if (null == hexString || hexString.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexString.length() / 2];
        int j = 0;
        for (int i = 0; i < hexString.length() / 2; i++) {
            j = i * 2;
            int high = Integer.parseInt(hexString.substring(j, j + 1), 16);
            int low = Integer.parseInt(hexString.substring(j + 1, j + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
