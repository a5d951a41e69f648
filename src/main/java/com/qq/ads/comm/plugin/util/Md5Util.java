/*
 * Computes message digests of a file or a string and renders them as text, two hexDigits entries
 * per byte via bytesToHex and byteToHex. Algorithm and charset names are produced by
 * HexDecryptUtils and Base64DecryptUtils at each call. Failures are swallowed: fileMd5 returns an
 * empty string and stringMd5 returns its input.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {

    /**
     * Sixteen entries indexed by a 4-bit value from 0 to 15, built once at class load; byteToHex
     * relies on there being exactly 16.
     */
    public static final String[] hexDigits = { Base64DecryptUtils.decrypt(new byte[] { 
    /*  0 */       }, 242), HexDecryptUtils.decrypt(new byte[] { 
    /*  1 */       }, 233), Base64DecryptUtils.decrypt(new byte[] { 
    /*  2 */       }, 158), Base64DecryptUtils.decrypt(new byte[] { 
    /*  3 */       }, 143), Base64DecryptUtils.decrypt(new byte[] { 
    /*  4 */       }, 70), HexDecryptUtils.decrypt(new byte[] { 
    /*  5 */       }, 35), Base64DecryptUtils.decrypt(new byte[] { 
    /*  6 */       }, 15), HexDecryptUtils.decrypt(new byte[] { 
    /*  7 */       }, 75), HexDecryptUtils.decrypt(new byte[] { 
    /*  8 */       }, 7), HexDecryptUtils.decrypt(new byte[] { 
    /*  9 */       }, 207), Base64DecryptUtils.decrypt(new byte[] { 
    /* 10 */       }, 34), HexDecryptUtils.decrypt(new byte[] { 
    /* 11 */       }, 211), Base64DecryptUtils.decrypt(new byte[] { 
    /* 12 */       }, 55), HexDecryptUtils.decrypt(new byte[] { 
    /* 13 */       }, 220), HexDecryptUtils.decrypt(new byte[] { 
    /* 14 */       }, 159), Base64DecryptUtils.decrypt(new byte[] { 
    /* 15 */       }, 132) };

    /**
     * Maps the signed byte into 0..255, then picks entries for the high and low four bits.
     * Example: -1 becomes 255, giving entries 15 and 15; 42 gives 42/16 = 2 and 42%16 = 10.
     */
    public static String byteToHex(byte b) {
        int value = b;
        if (b < 0) {
            value = b + 256;
        }
        return hexDigits[value / 16] + hexDigits[value % 16];
    }

    /**
     * Returns the empty string for a null or missing file and for any exception during digest
     * lookup, opening or reading.
     */
    public static String fileMd5(File file) {
        if (file != null && file.exists()) {
            FileInputStream stream = null;
            try {
                MessageDigest digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[] { 
                }, 219));
                stream = new FileInputStream(file);
                // Streams the file through the digest in 16 KB chunks, so memory use does not grow
                // with file size.
                byte[] buffer = new byte[16384];
                while (true) {
                    int read = stream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    digest.update(buffer, 0, read);
                }
                return bytesToHex(digest.digest());
            } catch (Exception ignore) {
                return "";
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignore2) {
                    }
                }
            }
        }
        return "";
    }

    /**
     * The copy through new String throws on null content, and the catch then returns text, still
     * null. If the digest or charset lookup fails, the caller gets the unhashed input back instead
     * of a digest.
     */
    public static String stringMd5(String content) {
        String text = null;
        try {
            text = new String(content);
            return bytesToHex(MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[] { 
            }, 196)).digest(text.getBytes(Base64DecryptUtils.decrypt(new byte[] { 
            }, 46))));
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * An empty array gives an empty string; a null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            stringBuffer.append(byteToHex(data[i]));
        }
        return stringBuffer.toString();
    }
}
