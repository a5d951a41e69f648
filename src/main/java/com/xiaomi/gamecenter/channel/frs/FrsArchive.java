/*
 * Reads and writes a block of tagged entries inside a ZIP-style file. findEocdOffset and
 * readTrailerInt locate the End of Central Directory record and the central directory offset it
 * stores. readSigningBlock reads a block backwards from an end position, checks its trailing size
 * and two magic longs, and passes the whole block to SigningBlock. parseEntries splits a block
 * buffer into a map from tag to data, and writeTo serializes the entries added through addEntry in
 * the same layout: an 8-byte size, then entries of 8-byte length, 4-byte tag and data, then the
 * size again and 16 magic bytes, all little-endian.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.apk.SigningBlock;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Block of length-prefixed, tagged entries closed by a size field and magic.
 */
public class FrsArchive {

    /**
     * Raw list of FrsEntry objects, and writeTo emits them in this order.
     */
    private final List entries = new ArrayList();

    /**
     * Searches backwards for the ZIP {@code EOCD} record and returns the
     * length of the comment that follows it.
     */
    public static long findEocdOffset(FileChannel Channel) throws IOException {
        // The method returns the comment length, not a position. The EOCD record is 22 bytes plus
        // a comment of at most 65535 bytes, so candidate starts lie from fileSize - 22 back by up
        // to 65535 bytes or to the start of the file.
        long fileSize = Channel.size();
        if (fileSize < 22) { // EOCD_TOTAL_SIZE_WITHOUT_VARIABLE_FIELD
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{},117));
        }
        long filePosition = fileSize - 22; // EOCD_TOTAL_SIZE_WITHOUT_VARIABLE_FIELD;
        long maxCommentSize = Math.min(filePosition, 0xFFFF); // 65535
        int i = 0;
        // Step i tests whether an EOCD record starts i bytes further back. A candidate is accepted
        // only when its stored comment length equals i, meaning the comment runs exactly to the
        // end of the file. Example: a 1000-byte file with a 10-byte comment fails for i = 0 to 9
        // and matches at i = 10, position 968, returning 10.
        while (i <= maxCommentSize) {
            // Try search comment.
            long eocdPosition = filePosition - i;
            ByteBuffer byteBuffer = ByteBuffer.allocate(4); // EOCD_SIGNATURE_FIELD_LENGTH_IN_BYTES
            Channel.position(eocdPosition);
            Channel.read(byteBuffer);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            int eocdSignatureField = byteBuffer.getInt(0);
            if (eocdSignatureField == 0x06054b50) { // EOCD_SIGNATURE
                ByteBuffer commentLengthField = ByteBuffer.allocate(2); // EOCD_LENGTH_FIELD_LENGTH_BYTES
                // The comment length is the 2-byte field at offset 20 of the record.
                Channel.position(eocdPosition + 20); // EOCD_DID_OFFSET
                Channel.read(commentLengthField);
                commentLengthField.order(ByteOrder.LITTLE_ENDIAN);
                short lengthField = commentLengthField.getShort(0);
                if (lengthField == i) { // Found.
                    return lengthField;
                }
            }
            i++;
        }
        // Reaching the end of the search range without a match throws.
        throw new IOException(HexDecryptUtils.decrypt(new byte[]{},33));
    }

    // Reads the central directory offset from the EOCD record followed by a comment of the given length.
    public static long readTrailerInt(FileChannel ch, long trailerSize) throws IOException {
        ByteBuffer trailerBuffer = ByteBuffer.allocate(4);
        trailerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The EOCD record ends trailerSize bytes before the end of the file, and its 4-byte
        // central directory offset sits at record offset 16, which is 6 bytes before the record's
        // end. Example: a 1000-byte file with no comment has its EOCD at 978, and this call reads
        // bytes 994 to 997.
        ch.position(ch.size() - trailerSize - 6);
        ch.read(trailerBuffer);
        return trailerBuffer.getInt(0);
    }

    /**
     * Returns a view of the next sliceLength bytes from the buffer's position, with the same byte
     * order, and moves the position past them. The limit is restored in finally even if slicing
     * fails. A negative length, or one that reaches past the limit, throws.
     */
    private static ByteBuffer sliceBuffer(
            ByteBuffer buffer, int sliceLength) {
        if (sliceLength < 0) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{},174) + sliceLength);
        }
        // Remember previous position and limit, then move to working position
        int originalLimit = buffer.limit();
        int originalPosition = buffer.position();

        int sliceEndExclusive = originalPosition + sliceLength;
        // The first comparison catches int overflow when position and length are added.
        if (sliceEndExclusive < originalPosition
                || sliceEndExclusive > originalLimit) {
            throw new BufferUnderflowException();
        }
        // Do the slicing
        buffer.limit(sliceEndExclusive);
        ByteBuffer result;
        try {
            result = buffer.slice();
            result.order(buffer.order());
            buffer.position(sliceEndExclusive);
        } finally {
            buffer.limit(originalLimit);
        }
        return result;
    }

    /**
     * Returns a view of the bytes from absolute offset 8 up to toExclusive, whatever the buffer's
     * current position and limit are; both are restored afterwards. toExclusive must lie between 8
     * and the capacity.
     */
    private static ByteBuffer sliceRegion(
            ByteBuffer buffer, int fromInclusive, int toExclusive) {
        if (toExclusive < 8) {// LENGTH_FIELD_LENGTH_BYTES = 8
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{},205) + toExclusive + HexDecryptUtils.decrypt(new byte[]{},135));
        }

        int originalCapacity = buffer.capacity();
        if (toExclusive > buffer.capacity()) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{},196) + toExclusive + HexDecryptUtils.decrypt(new byte[]{},95) + originalCapacity);
        }
        int originalLimit = buffer.limit();
        int originalPosition = buffer.position();
        try {
            // The position is reset to 0 first, so the new limit and the start position of 8 form
            // a window measured from the start of the buffer.
            buffer.position(0);
            buffer.limit(toExclusive);
            buffer.position(8); // LENGTH_FIELD_LENGTH_BYTES = 8
            ByteBuffer result = buffer.slice();
            result.order(buffer.order());
            return result;
        } finally {
            buffer.position(0);
            buffer.limit(originalLimit);
            buffer.position(originalPosition);
        }
    }

    /**
     * Splits a whole block buffer into a map from tag to a view of each entry's data. The scanned
     * region drops the leading 8-byte size and the trailing 8-byte size plus 16 magic bytes, so a
     * capacity of 60 scans bytes 8 to 36. Each entry is an 8-byte length that counts the 4-byte
     * tag and the data, then the tag, then the data, so a length of 10 means 6 data bytes.
     * LinkedHashMap keeps file order, and a repeated tag replaces the earlier view. Malformed
     * lengths throw with the 1-based entry number.
     */
    public static Map parseEntries(
            ByteBuffer byteBuffer) throws ZipFormatException {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{},212));
        }
        // Slice without magic 16 bytes, Interleaved entries.
        ByteBuffer pairs = sliceRegion(byteBuffer, 8, byteBuffer.capacity() - 8 - 16);

        Map entryBuffers = new LinkedHashMap();
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) { // ENTRY_LENGTH_BYTE_SIZE
                throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{},52)
                        + entryCount);
            }
            long lengthLong = pairs.getLong();
            if (lengthLong < 4 || lengthLong > Integer.MAX_VALUE) { // TAG_LENGTH_BYTE_SIZE = 4
                throw new ZipFormatException(
                        HexDecryptUtils.decrypt(new byte[]{},79) + entryCount + HexDecryptUtils.decrypt(new byte[]{},141) + lengthLong);
            }

            int length = (int) lengthLong;
            // The next entry's position is computed before the tag is read, so the jump at the end
            // of the loop skips both the tag and the data.
            int nextEntryPosition = pairs.position() + length;
            if (length > pairs.remaining()) {
                throw new ZipFormatException(
                        Base64DecryptUtils.decrypt(new byte[]{},216) + entryCount + HexDecryptUtils.decrypt(new byte[]{},104) + length
                                + HexDecryptUtils.decrypt(new byte[]{},164) + pairs.remaining());
            }
            int id = pairs.getInt();
            length -= 4;
            ByteBuffer Data = sliceBuffer(pairs, length);
            entryBuffers.put(id, Data);
            pairs.position(nextEntryPosition);
        }
        return entryBuffers;
    }

    /**
     * Reads the block that ends at endPos. The last 24 bytes before endPos hold the block size and
     * two magic longs. The size must be at least 24 and small enough that adding the 8-byte
     * leading size field still fits an int. The whole block, 8 + size bytes, is then read starting
     * that many bytes before endPos, and its leading size must equal the trailing one. Example:
     * endPos 1000 and size 100 give a total of 108 and a start of 892, with the trailing size at
     * 976 and the magic at 984 to 999.
     */
    public static SigningBlock readSigningBlock(
            FileChannel fileChannel, long endPos)
            throws ZipFormatException, IOException {
        // Read and validate total size and magic fields.
        // BLOCK_SIZE_FIELD_SIZE_BYTES = 8;
        // Min size：BLOCK_SIZE_FIELD_SIZE_BYTES*2 + trailer size（min is 16）.
        // MIN_BLOCK_SIZE_IN_BYTES = BLOCK_SIZE_FIELD_SIZE_BYTES * 2 + LENGTH_FIELD_LENGTH_BYTES * 2
        if (endPos < 32) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{},195) + endPos);
        }

        // Search budget:
        // size of (trailer + header) + min payload length (16) = 8 * 2 + 16
        // TRAILER_SIZE_INFO_LENGTH_BYTES = LENGTH_FIELD_LENGTH_BYTES + SIGNATURE_INFO_MAGIC_LENGTH_BYTES;
        // MIN_BLOCK_TOTAL_SIZE_LENGTH_BYTES = 8 ;
        // MIN_BLOCK_PAYLOAD_SIZE_LENGTH_BYTES = 16;
        int trialerSize = 8 + 8 + 16;

        // trailer = blockSize (8) + 16 Magic bytes.
        fileChannel.position(endPos - trialerSize + 8); // MIN_BLOCK_TOTAL_SIZE_LENGTH_BYTES = 8
        ByteBuffer trailerBuffer = ByteBuffer.allocate(trialerSize - 8); 
        fileChannel.read(trailerBuffer);
        trailerBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The magic is checked before the size field is trusted.
        if ((trailerBuffer.getLong(8) != 2334950737559900225L) // MAGIC_LO
                || (trailerBuffer.getLong(16) != 3617552046287187010L)) { // MAGIC_HI
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{},58));
        }
        long trialerBlockSize = trailerBuffer.getLong(0);
        if ((trialerBlockSize < trailerBuffer.capacity()) // CAPACITY = trialerSize - 8
                || (trialerBlockSize > 0x7fffffff - 8)) { // trailer + header
            throw new ZipFormatException(
                    Base64DecryptUtils.decrypt(new byte[]{},224) + trialerBlockSize);
        }

        int totalSize = (int) (8 
            + trialerBlockSize);
        long startPosition = endPos - totalSize;
        // A size larger than endPos would place the block's start before the start of the file.
        if (startPosition < 0) {
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{},8) + startPosition);
        }
        // Read
        fileChannel.position(startPosition);
        ByteBuffer byteBuffer = ByteBuffer.allocate(totalSize);
        fileChannel.read(byteBuffer);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        long bw = byteBuffer.getLong(0);
        if (bw != trialerBlockSize) { // Head.
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{},102)
                    + bw + HexDecryptUtils.decrypt(new byte[]{},130) + trialerBlockSize);
        }
        // The buffer holds the whole block, including both size fields and the magic.
        return SigningBlock.fromBuffer(byteBuffer, startPosition);
    }

    /**
     * totalSize counts everything after the leading size field: 24 bytes for the trailing size and
     * magic, plus 12 bytes of length and tag for each entry and its data. Example: one 5-byte
     * entry gives 24 + 17 = 41 while 49 bytes are written, and readSigningBlock adds the 8 back.
     * The method returns totalSize, not the number of bytes written.
     */
    public long writeTo(DataOutput out) throws IOException {
        long totalSize = 8 + 16; // SIGNATURE_INFO_LENGTH_FIELD_LENGTH + 2 * MAGIC

        for (int i = 0; i < entries.size(); i++) {
            FrsEntry pair = (FrsEntry) entries.get(i);
            totalSize += 12 + pair.getData().length; // PAIR_LENGTH_FIELD_LENGTH_BYTES (8) + PAIR_DID_FIELD_LENGTH_BYTES (4)
        }

        ByteBuffer header = ByteBuffer.allocate(8); // SIGNATURE_INFO_LENGTH_FIELD_LENGTH: 8
        header.order(ByteOrder.LITTLE_ENDIAN);

        header.putLong(totalSize);
        // array() returns the whole backing array regardless of flip, so exactly the 8 allocated
        // bytes are written.
        header.flip();
        out.write(header.array());

        // Write entries.
        for (int e = 0; e < entries.size(); e++) {
            FrsEntry entry = (FrsEntry) entries.get(e);
            byte[] entryData = entry.getData();
            // Entry length.
            ByteBuffer entryLengthField = ByteBuffer.allocate(8); // PAIR_LENGTH_FIELD_LENGTH_BYTES: 8
            entryLengthField.order(ByteOrder.LITTLE_ENDIAN);
            // The stored length includes the 4-byte tag, which parseEntries subtracts again.
            entryLengthField.putLong(entryData.length // Data.
                    + 4); // Did.
            entryLengthField.flip();
            out.write(entryLengthField.array());
            // Entry DID.
            ByteBuffer entryDidField = ByteBuffer.allocate(4); // PAIR_DID_FIELD_LENGTH_BYTES: 4
            entryDidField.order(ByteOrder.LITTLE_ENDIAN);
            entryDidField.putInt(entry.getTag()); // DID
            entryDidField.flip();
            out.write(entryDidField.array());
            // Entry data.
            out.write(entryData);
        }

        ByteBuffer footer = ByteBuffer.allocate(8); // SIGNATURE_INFO_LENGTH_FIELD_LENGTH 8
        footer.order(ByteOrder.LITTLE_ENDIAN);
        // The same size is repeated just before the magic, where readSigningBlock reads it first.
        footer.putLong(totalSize);
        footer.flip();
        out.write(footer.array());

        // Write magic fields.
        ByteBuffer magicLO = ByteBuffer.allocate(8); 
        magicLO.order(ByteOrder.LITTLE_ENDIAN);
        magicLO.putLong(2334950737559900225L); // MAGIC_LO
        magicLO.flip();
        out.write(magicLO.array());
        ByteBuffer magicHI = ByteBuffer.allocate(8); 
        magicHI.order(ByteOrder.LITTLE_ENDIAN);
        magicHI.putLong(3617552046287187010L); // MAGIC_HI
        magicHI.flip();
        out.write(magicHI.array());

        return totalSize;
    }

    /**
     * Returns the live list, so changes made by callers affect what writeTo emits.
     */
    public List getEntries() {
        return entries;
    }

    public void addEntry(FrsEntry entry) {
        entries.add(entry);
    }

}
