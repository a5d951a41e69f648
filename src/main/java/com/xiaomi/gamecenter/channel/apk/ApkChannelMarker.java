/*
 * Stores a channel string, AES-encrypted, at the end of a ZIP file's end-of-central-directory
 * comment, and later reads, hashes or removes it. The trailer is the ciphertext, then its length
 * as a little-endian 16-bit value, then the 6-byte ChannelMagic.magic. Every reader therefore
 * starts from the file end: it checks the magic in the last 6 bytes, reads the length from the two
 * bytes before it, then steps back over the ciphertext. writeChannelMarker builds that trailer,
 * and readChannelMarker, clearChannelMarker and stripChannelMarker consume it. computeFileDigest
 * hashes the file as if its comment were empty.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.apk.util.HexEncoder;
import com.xiaomi.gamecenter.channel.apk.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.apk.zip.ZipUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 在APK（ZIP）注释区写入、读取与清除加密渠道号的工具
 */
public class ApkChannelMarker {

    /**
     * Four values shown only by toString; no static method here reads or sets them.
     */
    public Pair firstSection;
    public Pair secondSection;
    public Pair thirdSection;
    public Pair fourthSection;

    /**
     * 读取并解密APK中写入的渠道号
     */
    public static String readChannelMarker(File file) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[0], 55));
            // Offset of the 6-byte magic; a file shorter than 6 bytes gives seek a negative
            // position, which makes it throw IOException.
            long zipEndDataStart = raf.length() - 6;
            byte[] magicBuf = new byte[6];
            raf.seek(zipEndDataStart);
            raf.readFully(magicBuf);
            if (verifyMagic(magicBuf)) {
                raf.seek(zipEndDataStart - 2);
                // Stored as a signed short, so a length above 32767 reads as negative and, like 0,
                // falls through to the exception below.
                int payloadLength = readLeShort(raf);
                if (payloadLength > 0) {
                    // Example: a 1000-byte file with a 16-byte payload has the magic at 994..999,
                    // the length at 992..993 and the payload at 976..991.
                    raf.seek(zipEndDataStart - 2 - payloadLength);
                    byte[] payload = new byte[payloadLength];
                    raf.readFully(payload);
                    // 解密
                    byte[] decrypted = decryptAes(payload);
                    // 字节转字符串
                    return new String(decrypted, HexDecryptUtils.decrypt(new byte[0], 75));
                }
                // The magic is present but the stored length is not positive.
                throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 38));
            }
            // No magic at the end means the file carries no marker.
            throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 68));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * 计算APK摘要
     */
    public static String computeFileDigest(String filePath, String digestAlgorithm)
            throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(filePath, HexDecryptUtils.decrypt(new byte[0], 61));
        long zipEndDataStart = raf.length() - 6;
        byte[] magicBuf = new byte[6];
        raf.seek(zipEndDataStart);
        raf.readFully(magicBuf);
        // Without a marker, or with a non-positive length, the method returns null rather than
        // throwing.
        if (verifyMagic(magicBuf)) {
            raf.seek(zipEndDataStart - 2);
            int payloadLength = readLeShort(raf);
            if (payloadLength > 0) {
                long totalBytesRead = 0;
                raf.seek(0);
                MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
                byte[] buffer = new byte[8192];
                int bytesRead;
                // 计算需要读取的总字节数（排除渠道标记区域）
                long bytesToRead = raf.length() - (payloadLength + 6 + 4);
                while (totalBytesRead < bytesToRead) {
                    long remain = bytesToRead - totalBytesRead;
                    bytesRead = raf.read(buffer, 0, remain > buffer.length ? buffer.length : (int) remain);
                    // Stops early if the file ends before bytesToRead, so a short file still
                    // yields a digest.
                    if (bytesRead == -1) {
                        break;
                    }
                    totalBytesRead += bytesRead;
                    md.update(buffer, 0, bytesRead);
                }
                // 补两个0字节
                md.update((byte) 0);
                // With the skipped bytes, these two zeros stand for a comment length of 0. The
                // digest then equals that of the file after stripChannelMarker, when the marker
                // was the only comment.
                md.update((byte) 0);
                raf.close();
                // 转Hex字符串
                return HexEncoder.encode(md.digest());
            }
        }
        raf.close();
        return null;
    }

    /**
     * 从DataInput读取小端short
     */
    private static short readLeShort(DataInput dataInput) throws IOException {
        byte[] bytes = new byte[2];
        dataInput.readFully(bytes);
        // ZIP fields are little-endian; bytes 0x18, 0x00 give 24.
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort(0);
    }

    /**
     * 向DataOutput写入小端short
     */
    private static void writeLeShort(int value, DataOutput dataOutput) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The cast keeps only the low 16 bits, so values above 65535 wrap; 24 is written as 0x18,
        // 0x00.
        buffer.putShort((short) value);
        dataOutput.write(buffer.array());
    }

    /**
     * 写入加密的渠道号
     */
    public static void writeChannelMarker(File file, String channelId) throws Exception {
        // Rejects a missing file or an empty channel; the message joins both values.
        if (file == null || !file.exists() || !file.isFile() || channelId == null || channelId.isEmpty()) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 66) + file
                    + HexDecryptUtils.decrypt(new byte[0], 127) + channelId);
        }
        // 加密渠道号
        byte[] encryptedChannel = encryptAes(channelId);
        Pair zipEndOfCentralDirectoryRecord = null;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[0], 97));
            try {
                // The returned pair is used as the end-of-central-directory record bytes (first)
                // and that record's file offset (second).
                zipEndOfCentralDirectoryRecord = BufferSlicer.findEndOfCentralDirectory(raf);
                // ZIP64 archives are refused before anything is written.
                if (ZipUtils.hasZip64Locator(raf, ((Long) zipEndOfCentralDirectoryRecord.second()).longValue())) {
                    throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[0], 217));
                }
            } finally {
                raf.close();
            }
        }
        // A 22-byte record has no comment, so its comment-length field is the file's last two
        // bytes, where the next seek lands. The new comment is the ciphertext plus its 2-byte
        // length plus the 6-byte magic; a 16-byte ciphertext gives a comment length of 24.
        if (((ByteBuffer) zipEndOfCentralDirectoryRecord.first()).remaining() == 22) {
            RandomAccessFile raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[0], 141));
            raf.seek(file.length() - 2);
            writeLeShort(encryptedChannel.length + 2 + 6, raf);
            raf.write(encryptedChannel);
            writeLeShort(encryptedChannel.length, raf);
            raf.write(ChannelMagic.magic);
            raf.close();
            return;
        }
        // 检查是否已有渠道号
        if (hasMagic(file)) {
            // A marker that is already present is left as is, and the new channel is not written.
            return;
        }
        // Offset 20 of the record holds the current comment length. The marker is appended after
        // that comment, and the field grows by the ciphertext plus 8; an existing 10-byte comment
        // with a 16-byte ciphertext gives 34.
        int lengthOffset = ZipUtils.getUnsignedInt16(
                (ByteBuffer) zipEndOfCentralDirectoryRecord.first(), 20);
        int totalLength = encryptedChannel.length + lengthOffset + 2 + 6;
        RandomAccessFile raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[0], 14));
        // Record offset + 20, the comment-length field.
        raf.seek((Long) zipEndOfCentralDirectoryRecord.second() + 22L - 2L);
        writeLeShort(totalLength, raf);
        // Just past the existing comment.
        raf.seek((Long) zipEndOfCentralDirectoryRecord.second() + 22L + lengthOffset);
        raf.write(encryptedChannel);
        writeLeShort(encryptedChannel.length, raf);
        raf.write(ChannelMagic.magic);
        raf.close();
    }

    /**
     * 加密字符串
     */
    public static byte[] encryptAes(String str) throws Exception {
        // Every failure, including the two key checks below, lands in the catch and is rethrown
        // wrapped in a new Exception that keeps the original as its cause.
        try {
            // The key text must decode to exactly 16 bytes; odd-length text makes hexToBytes
            // return null.
            byte[] hexBytes = hexToBytes(HexDecryptUtils.decrypt(new byte[0], 10));
            if (hexBytes == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[0], 136));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 251));
            } else if (hexBytes.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[0], 7));
            } else {
                SecretKeySpec secretKey = new SecretKeySpec(hexBytes, HexDecryptUtils.decrypt(new byte[0], 3));
                Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[0], 94));
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                return cipher.doFinal(str.getBytes(HexDecryptUtils.decrypt(new byte[0], 14)));
            }
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[0], 255));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 33), e);
        }
    }

    /**
     * 解密字节数组
     */
    public static byte[] decryptAes(byte[] bytes) throws Exception {
        // Works like encryptAes: the key is decoded from hex and checked for 16 bytes, and any
        // failure is rethrown wrapped. doFinal fails on bytes not produced with a matching key and
        // transformation.
        try {
            byte[] hexBytes = hexToBytes(Base64DecryptUtils.decrypt(new byte[0], 236));
            if (hexBytes == null) {
                System.out.print(HexDecryptUtils.decrypt(new byte[0], 224));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 210));
            } else if (hexBytes.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 89));
            } else {
                SecretKeySpec secretKey = new SecretKeySpec(hexBytes, HexDecryptUtils.decrypt(new byte[0], 248));
                Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[0], 71));
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                return cipher.doFinal(bytes);
            }
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[0], 109));
            throw new Exception(HexDecryptUtils.decrypt(new byte[0], 231), e);
        }
    }

    /**
     * 清除渠道号
     */
    public static boolean clearChannelMarker(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[0], 49) + file);
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[0], 210));
            long zipEndDataStart = raf.length() - 6;
            byte[] magicBuf = new byte[6];
            raf.seek(zipEndDataStart);
            raf.readFully(magicBuf);
            if (verifyMagic(magicBuf)) {
                raf.seek(zipEndDataStart - 2);
                int payloadLength = readLeShort(raf);
                if (payloadLength > 0) {
                    // Steps back over the magic, the length short and the payload to the two bytes
                    // before the payload. These are the comment-length field when the marker was
                    // the whole comment, and they are set to 0.
                    raf.seek(zipEndDataStart - 2 - payloadLength - 2);
                    writeLeShort(0, raf);
                    // Truncation drops the payload, its length and the magic, payload + 8 bytes in
                    // total; a 16-byte payload shortens the file by 24.
                    raf.setLength(file.length() - (payloadLength + 6 + 2));
                    raf.close();
                    return true;
                }
                throw new Exception(HexDecryptUtils.decrypt(new byte[0], 121));
            }
            throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 118));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * 验证magic
     */
    private static boolean verifyMagic(byte[] magicBuf) {
        // Compares byte by byte against the shared 6-byte magic.
        if (magicBuf.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (magicBuf[i] != ChannelMagic.magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 16进制字符串转字节数组
     */
    public static byte[] hexToBytes(String hexStr) {
        int strLen = hexStr.length();
        // Odd length returns null; a pair that is not hex makes parseInt throw
        // NumberFormatException.
        if (strLen % 2 == 1) {
            return null;
        }
        byte[] bytes = new byte[strLen / 2];
        for (int i = 0; i != bytes.length; i++) {
            String byteStr = hexStr.substring(i << 1, (i << 1) + 2);
            // Example: "0aff" gives 0x0a and (byte) 255, which is -1.
            bytes[i] = (byte) Integer.parseInt(byteStr, 16);
        }
        return bytes;
    }

    /**
     * 剥离渠道号
     */
    public static boolean stripChannelMarker(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[0], 91) + file);
        }
        // 先读取一次渠道号，读取或解密失败时抛出异常
        readChannelMarker(file);
        RandomAccessFile raf = null;
        try {
            // From here it works as clearChannelMarker does: zero the two bytes before the payload
            // and truncate by payload + 8.
            raf = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[0], 67));
            long zipEndDataStart = raf.length() - 6;
            byte[] magicBuf = new byte[6];
            raf.seek(zipEndDataStart);
            raf.readFully(magicBuf);
            if (verifyMagic(magicBuf)) {
                raf.seek(zipEndDataStart - 2);
                int payloadLength = readLeShort(raf);
                if (payloadLength > 0) {
                    raf.seek(zipEndDataStart - 2 - payloadLength - 2);
                    writeLeShort(0, raf);
                    raf.setLength(file.length() - (payloadLength + 6 + 2));
                    raf.close();
                    return true;
                }
                throw new Exception(HexDecryptUtils.decrypt(new byte[0], 73));
            }
            throw new Exception(HexDecryptUtils.decrypt(new byte[0], 219));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * 在JAR中查找指定条目；无论结果如何都返回 true
     */
    public static boolean isJarValid(File file) {
        try {
            JarFile jarFile = new JarFile(file);
            // Looks up one named entry and the first entry whose name matches a pattern, but
            // neither lookup changes the return value.
            JarEntry namedEntry = jarFile.getJarEntry(HexDecryptUtils.decrypt(new byte[0], 254));
            JarEntry matchedEntry = null;
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry entry = jarEntries.nextElement();
                if (entry.getName().matches(Base64DecryptUtils.decrypt(new byte[0], 16))) {
                    matchedEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }
            if (namedEntry == null || matchedEntry == null) {
                return true;
            }
        } catch (IOException e) {
            // An I/O error is printed, and true is still returned.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 检查文件末尾是否有magic
     */
    private static boolean hasMagic(File file) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[0], 12));
            byte[] magicBuf = new byte[6];
            // The same end-of-file check the readers use; a file under 6 bytes fails in seek.
            raf.seek(raf.length() - 6);
            raf.readFully(magicBuf);
            return verifyMagic(magicBuf);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    @Override
    public String toString() {
        // Joins labels with the four section fields; a null field prints as "null".
        return Base64DecryptUtils.decrypt(new byte[0], 226) + firstSection
                + Base64DecryptUtils.decrypt(new byte[0], 92) + secondSection
                + HexDecryptUtils.decrypt(new byte[0], 136) + thirdSection
                + HexDecryptUtils.decrypt(new byte[0], 103) + fourthSection;
    }

}
