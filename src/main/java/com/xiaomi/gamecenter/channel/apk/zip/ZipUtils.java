/*
 * Holds the EOCD constants and little-endian readers for its fields. The buffer readers take an
 * offset relative to the buffer's current position and read through a duplicate, so the caller's
 * position and byte order stay as they were. The ZIP64 check seeks the file 20 bytes before the
 * EOCD and compares the 4 bytes it finds there, which leaves the file pointer moved.
 */
package com.xiaomi.gamecenter.channel.apk.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Fields of the ZIP End of Central Directory record (all little-endian). */
public final class ZipUtils {

    static final int EOCD_SIGNATURE = 0x06054b50;
    /**
     * 22 bytes is the size of the record when its comment is empty.
     */
    static final int EOCD_MIN_SIZE = 22;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    private ZipUtils() {
    }

    public static boolean isZip64EocdLocatorPresent(RandomAccessFile file, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        // RandomAccessFile.readInt is big-endian, so its bytes are reversed to compare against the
        // little-endian signature.
        return Integer.reverseBytes(file.readInt()) == ZIP64_LOCATOR_SIGNATURE;
    }

    public static boolean hasZip64Locator(RandomAccessFile file, long eocdOffset) throws IOException {
        return isZip64EocdLocatorPresent(file, eocdOffset);
    }

    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        // In a standard EOCD record, offset 16 holds the central directory's start and offset 12
        // holds its size. Each is an unsigned 32-bit value, widened to long here so values above
        // 2^31 stay positive.
        return getUnsignedInt32(eocd, 16);
    }

    public static long getCentralDirectorySize(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 12);
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        // Masking with 0xffff turns a negative short such as 0xfffe into 65534.
        return buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).getShort(buffer.position() + offset) & 0xffff;
    }

    static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        return buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).getInt(buffer.position() + offset) & 0xffffffffL;
    }
}
