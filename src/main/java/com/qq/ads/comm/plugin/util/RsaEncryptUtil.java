/*
 * Encrypts bytes with a public key given as a Base64 string of X.509-encoded bytes. The input goes
 * through one Cipher in chunks of at most 245 bytes, and the chunk outputs are concatenated.
 * encryptToBase64 applies this to a string with a built-in key and returns Base64 with flag 2,
 * which is NO_WRAP. Any failure is logged and yields an empty string, because the empty array is
 * what gets encoded.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptUtil {
    public static byte[] encrypt(byte[] data, String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        // Base64 flag 0 is DEFAULT. Malformed input throws an unchecked IllegalArgumentException,
        // which encryptToBase64 catches.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, 0));
        PublicKey generatePublic = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 12)).generatePublic(keySpec);
        Cipher instance = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 59));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, generatePublic);
        int length = data.length;
        int blockIndex = 0;
        int offset = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encrypt in blocks of at most 245 bytes
        while (length - offset > 0) {
            // doFinal resets the cipher, so the same instance serves every chunk. For 600 bytes
            // the chunks start at 0, 245 and 490, with sizes 245, 245 and 110, giving three output
            // blocks. Empty input skips the loop and returns an empty array.
            byte[] block = length - offset > 245 ? instance.doFinal(data, offset, 245) : instance.doFinal(data, offset, length - offset);
            byteArrayOutputStream.write(block, 0, block.length);
            blockIndex++;
            offset = blockIndex * 245;
        }
        byte[] encrypted = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return encrypted;
    }

    public static String encryptToBase64(String content) {
        // getBytes() uses the platform default charset.
        byte[] contentBytes = content.getBytes();
        byte[] encrypted = new byte[0];
        try {
            encrypted = encrypt(contentBytes, HexDecryptUtils.decrypt(new byte[]{}, 207));
        } catch (Exception e) {
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 189) + e.getMessage(), new Object[0]);
        }
        return Base64.encodeToString(encrypted, 2);
    }
}
