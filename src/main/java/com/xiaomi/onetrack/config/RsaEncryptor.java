/*
 * Encrypts byte arrays with an RSA public key, either a built-in Base64 key or X.509 key bytes the
 * caller passes in. encryptWithDefaultKey decodes its built-in key through parseBase64PublicKey
 * and takes a cipher from a named provider. encryptWithKey parses raw key bytes through
 * parsePublicKey and uses the default provider. Both methods catch every exception, log it and
 * return null, so callers must expect null. ConfigManager uses the default-key path to wrap its
 * symmetric key.
 */
package com.xiaomi.onetrack.config;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static final String TAG = null;

    private static final String KEY_ALGORITHM = null;
    private static final String PROVIDER = null;
    private static final String CIPHER_TRANSFORM = null;
    private static final String ENCODING = null;

    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        byte[] encoded = null;
        try {
            String base64Key = HexDecryptUtils.decrypt(new byte[]{}, 16);
            RSAPublicKey publicKey = parseBase64PublicKey(base64Key);
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 14),
                    HexDecryptUtils.decrypt(new byte[]{}, 50));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // RSA encrypts a single block here, so data must fit within the key and padding size
            // limit; longer input throws and null is returned.
            encoded = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.formatTag(Base64DecryptUtils.decrypt(new byte[]{}, 98)),
                    HexDecryptUtils.decrypt(new byte[]{}, 76), e);
        }
        return encoded;
    }

    /**
     * Takes DER-encoded X.509 key bytes directly. The cast throws if the factory produces a
     * non-RSA key, and the caller's catch handles that.
     */
    private static RSAPublicKey parsePublicKey(byte[] publicKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    private static RSAPublicKey parseBase64PublicKey(String publicKey) throws Exception {
        KeyFactory keyFactory;
        // From API 28 on the key factory is taken without naming a provider
        if (Build.VERSION.SDK_INT >= 28) {
            keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 237));
        } else {
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 228),
                    Base64DecryptUtils.decrypt(new byte[]{}, 246));
        }
        // The string argument is Base64 text, decoded to DER bytes before the X.509 spec is built.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Codec.base64Decode(publicKey));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

    /**
     * Despite the parameter name, the bytes go to X509EncodedKeySpec unchanged, so they must be
     * raw DER and not Base64. Returns null on any failure.
     */
    public static byte[] encryptWithKey(byte[] bytes, byte[] rsaBase64KeyBytes) {
        byte[] encoded = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(rsaBase64KeyBytes);
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 22));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encoded = cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 216),
                    HexDecryptUtils.decrypt(new byte[]{}, 8), e);
        }
        return encoded;
    }
}
