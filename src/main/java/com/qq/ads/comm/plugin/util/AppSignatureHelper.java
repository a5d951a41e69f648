/*
 * Computes a hex string of message digests over the app's signing certificates and caches it in a
 * static field. getAppSignature digests each signature, turns the bytes into upper-case hex with
 * bytesToHex, and joins the results with a separator between entries.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Builds a hex digest string of the app's signing certificates.
 */

public class AppSignatureHelper {

    /**
     * Upper-case hexadecimal digits.
     */
    public static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static volatile String cachedSignature;

    public static String getAppSignature(Context context) {
        // use cache
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNATURES);
                int size = packageInfo.signatures.length;
                StringBuilder lastFS = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    Signature signature = packageInfo.signatures[i];
                    final MessageDigest messageDigest;
                    try {
                        messageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 148));
                        messageDigest.update(signature.toByteArray());

                        String resultHexString = bytesToHex(messageDigest.digest());

                        lastFS.append(resultHexString);
                        // The separator goes between entries only, never after the last one.
                        if (i != size - 1) {
                            lastFS.append(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                        }
                    } catch (NoSuchAlgorithmException e) {
                        LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 107)
                                + e.getMessage());
                    }
                }

                cachedSignature = lastFS.toString();
                return cachedSignature;
            } catch (Exception e) {
                LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 50) + e.getMessage());
            }
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] buf = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            byte b = bytes[i];
            // Example: byte 0xAB (-85) widens to 0xFFFFFFAB; >>> 4 then & 0x0f gives 0xA, and the
            // low nibble gives 0xB, writing "AB". The mask removes the sign-extended bits that
            // survive the shift.
            buf[2 * i] = HEX_DIGITS[(b >>> 4) & 0x0f];
            buf[2 * i + 1] = HEX_DIGITS[b & 0x0f];
        }
        return new String(buf);
    }
}
