/*
 * Exposes static encryption, decryption, RSA, AES and seed operations. Each method forwards to
 * gdtadv.getobjresult with its own integer selector and a second argument of 1. Methods that take
 * data pass the input bytes as the only element of an Object array. The returned object is cast to
 * Cipher or byte[]. The static initializer fills keyString and keyBytes once, at class load. Two
 * checked exception types separate cipher failures from codec failures.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

public class CipherUtil {

    public static final byte[] seedBytes = {0x5b, (byte) 0xc2};
    public static final String keyString;
    public static final byte[] keyBytes;
    public static Cipher encryptCipher;
    public static Cipher decryptCipher;

    static {
        // keyString comes from formatting one decrypted string into another, and keyBytes from
        // Base64-decoding a decrypted string. An exception here surfaces as
        // ExceptionInInitializerError, and the class cannot be used afterwards.
        keyString = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 14));
        keyBytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64.DEFAULT);
    }

    public static Cipher getEncryptCipher() throws CipherUtil.CipherException {
        // A result of any other type fails the cast with ClassCastException.
        return (Cipher) gdtadv.getobjresult(225, 1);
    }

    public static byte[] encrypt(byte[] bytes) throws CipherUtil.CipherException {
        return (byte[]) gdtadv.getobjresult(226, 1, new Object[]{bytes});
    }

    @SuppressLint("TrulyRandom")
    public static Cipher getDecryptCipher() throws CipherUtil.CipherException {
        return (Cipher) gdtadv.getobjresult(227, 1);
    }

    public static byte[] decrypt(byte[] bytes) throws CipherUtil.CipherException {
        return (byte[]) gdtadv.getobjresult(228, 1, new Object[]{bytes});
    }

    public static byte[] getSeed() {
        return (byte[]) gdtadv.getobjresult(229, 1);
    }

    public static byte[] decryptRsa(byte[] bytes) throws CipherUtil.CodecException {
        return (byte[]) gdtadv.getobjresult(230, 1, new Object[]{bytes});
    }

    @TargetApi(9)
    public static byte[] decryptAes(byte[] bytes) throws CipherUtil.CodecException {
        return (byte[]) gdtadv.getobjresult(231, 1, new Object[]{bytes});
    }

    /**
     * Unlike decryptAes, this method and encryptRsa declare no checked exception, so callers need
     * no try block.
     */
    public static byte[] encryptAes(byte[] bytes) {
        return (byte[]) gdtadv.getobjresult(232, 1, new Object[]{bytes});
    }

    public static byte[] encryptRsa(byte[] bytes) {
        return (byte[]) gdtadv.getobjresult(233, 1, new Object[]{bytes});
    }

    /**
     * 加密或解密过程中异常
     */
    public static class CipherException extends Exception {
        public CipherException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * 编码或解码过程中异常
     */
    public static class CodecException extends Exception {
        public CodecException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
