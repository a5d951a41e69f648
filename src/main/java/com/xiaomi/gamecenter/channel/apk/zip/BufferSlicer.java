/*
 * Reads the file's tail into one little-endian buffer and scans it backward for the End of Central
 * Directory record. It returns that record as a slice together with its absolute file offset.
 * sliceRange checks bounds and keeps the source's byte order on the shared view, and readSlice
 * uses it to take bytes from the current position and move past them.
 */
package com.xiaomi.gamecenter.channel.apk.zip;

import com.xiaomi.gamecenter.channel.apk.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds the End of Central Directory record and slices little-endian buffers. */
public final class BufferSlicer {

    private BufferSlicer() {
    }

    /** The EOCD record (with its comment) and its offset in the file. */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file)
            throws IOException, ZipFormatException {
        long fileSize = file.length();
        if (fileSize < ZipUtils.EOCD_MIN_SIZE) {
            throw new ZipFormatException("file too small for a zip: " + fileSize);
        }
        // A ZIP comment is at most 65535 bytes and can't be longer than the file holds beyond the
        // 22-byte record. A 100-byte file gives maxComment 78 and a 100-byte tail, so the whole
        // file is read.
        int maxComment = (int) Math.min(0xffff, fileSize - ZipUtils.EOCD_MIN_SIZE);
        int tailSize = maxComment + ZipUtils.EOCD_MIN_SIZE;
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        file.seek(fileSize - tailSize);
        file.readFully(tail.array());
        // Trying comment lengths from 0 upward checks positions from the end backward, so the
        // record nearest the file's end wins. A signature also needs its comment-length field at
        // offset 20 to equal the trial length, which rejects most signature bytes that happen to
        // lie inside a comment.
        for (int commentLength = 0; commentLength <= maxComment; commentLength++) {
            int pos = tailSize - ZipUtils.EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(pos) == ZipUtils.EOCD_SIGNATURE && (tail.getShort(pos + 20) & 0xffff) == commentLength) {
                ByteBuffer eocd = sliceRange(tail, pos, tailSize);
                // The file offset is the tail's start plus pos. For a 1000-byte file with no
                // comment, maxComment is 978 and the tail starts at 0. The match is at pos 978, so
                // the record's offset is 978.
                return new Pair<>(eocd, fileSize - tailSize + pos);
            }
        }
        throw new ZipFormatException("no end of central directory record");
    }

    /** Bytes [start, end) of the buffer, sharing its content. */
    public static ByteBuffer sliceRange(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("bad range " + start + ".." + end + " of " + source.capacity());
        }
        // duplicate shares the bytes but has its own position and limit, so the source's markers
        // are left unchanged.
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        // slice() always starts out big-endian, so the source's order is set again. Without this,
        // the little-endian tail would be read with its bytes swapped.
        return copy.slice().order(source.order());
    }

    /** The next {@code size} bytes from the buffer's position, which moves past them. */
    public static ByteBuffer readSlice(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        ByteBuffer slice = sliceRange(source, source.position(), source.position() + size);
        // The source's position moves only after the slice is taken. Both bounds were checked
        // above, so sliceRange can't throw here.
        source.position(source.position() + size);
        return slice;
    }
}
