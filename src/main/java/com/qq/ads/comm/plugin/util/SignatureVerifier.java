/*
 * Checks an RSA-encrypted value against an MD5 digest: the value is decrypted with an embedded
 * public key and compared with the digest. The singleton parses the key once in its constructor.
 * If that fails, keyLoaded stays false and verify returns true for any non-empty digest.
 * verifyEncoded hashes JSON content with Md5Util and then calls verify.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier {

    public static final byte[] EMPTY_BYTES = {};

    public PublicKey publicKey;
    /**
     * Assigned once in the constructor. It is true only when parsePublicKey returned without
     * throwing.
     */
    public final boolean keyLoaded;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * runs that constructor once.
     */
    public static final class InstanceHolder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }

    public static SignatureVerifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SignatureVerifier() {
        boolean keyLoaded = false;
        try {
            String base64Key = HexDecryptUtils.decrypt(new byte[]{}, 128);
            publicKey = parsePublicKey(base64Key);
            keyLoaded = true;//Associate with the reading status of the publicKey variable
        } catch (Throwable e) {
            // key stays unloaded, verification is then skipped
        }
        this.keyLoaded = keyLoaded;
    }

    /**
     * Base64-decodes the input and decrypts it with the public key. The bytes are turned into a
     * string with a decoded charset name, then trimmed. A null key, or any failure during cipher
     * setup or decryption, returns null.
     */
    private String rsaDecrypt(String encode) {
        if (publicKey != null) {
            byte[] data = Base64.decode(encode, Base64.DEFAULT);
            try {
                Cipher c = Cipher.getInstance(new String(EMPTY_BYTES, Base64DecryptUtils.decrypt(new byte[]{}, 109)));
                c.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] dec = c.doFinal(data);
                String decript = new String(dec, HexDecryptUtils.decrypt(new byte[]{}, 110));
                return decript.trim();
            } catch (Throwable e) {
                GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 112));
            }
        }
        return null;
    }

    /**
     * Maps a missing algorithm, a bad key spec or a null argument to a plain Exception with its
     * own message. The constructor catches all of these as Throwable.
     */
    private PublicKey parsePublicKey(String publicKey) throws Exception {
        try {
            byte[] bytes = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory;
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 240));
            return keyFactory.generatePublic(new X509EncodedKeySpec(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 231));
        } catch (InvalidKeySpecException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 183));
        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 37));
        }
    }

    /**
     * An empty digest fails whether or not a key is loaded. With a key loaded, a null result from
     * rsaDecrypt never equals the digest, so it gives false.
     */
    public boolean verify(String rsa, String jsonMD5) {
        boolean verified = false;
        if (TextUtils.isEmpty(jsonMD5)) {
            return false;
        }
        if (!this.keyLoaded) {
            verified = true;
        } else {
            String decrypted = rsaDecrypt(rsa);
            verified = jsonMD5.equals(decrypted);
            GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 176) + verified + HexDecryptUtils.decrypt(new byte[]{}, 186)
                    + jsonMD5 + Base64DecryptUtils.decrypt(new byte[]{}, 53) + decrypted);
        }
        return verified;
    }

    /**
     * The digest is taken over the exact content string, so any change to it, including
     * whitespace, changes the result.
     */
    public boolean verifyEncoded(String rsa, String jsonContent) {
        String jsonMD5 = Md5Util.stringMd5(jsonContent);
        return verify(rsa, jsonMD5);
    }

}
