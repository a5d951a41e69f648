/*
 * Computes a digest of an APK file as though one key-value entry had been removed from its signing
 * block, which sits between the file contents and the central directory. computeDigest finds the
 * end-of-central-directory record, checks the central directory bounds and the block footer, reads
 * the block, and splits the file into four regions held in an ApkChannelMarker. parsePairs turns
 * the block into an ordered id-to-value map, the entry is dropped, and encodePairs rebuilds a
 * smaller block. The file is then streamed through a MessageDigest with the rebuilt block spliced
 * in and the central directory offset in the end record rewritten to match.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.apk.zip.BufferSlicer;
import com.xiaomi.gamecenter.channel.apk.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.apk.zip.ZipUtils;
import com.xiaomi.gamecenter.channel.apk.util.HexEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * APKDigester
 *
 */

public class ApkDigester {

    private final ByteBuffer pairsBuffer;

    private final long start;

    private final long end;

    private final long size;

    private final ByteBuffer buffer;

    public ApkDigester(ByteBuffer buffer, long start, long end, long size,
                        ByteBuffer pairsBuffer) {
        this.buffer = buffer;
        this.start = start;
        this.end = end;
        this.size = size;
        this.pairsBuffer = pairsBuffer;
    }

    /**
     * Compute apk digest
     * @param apkPath path of the apk file
     * @param digestAlgorithm name of the digest algorithm
     * @return hex string of the digest, or null if the file does not exist or the signing block lacks the expected entry
     * @throws ZipFormatException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String computeDigest(String apkPath, String digestAlgorithm)
            throws ZipFormatException, IOException, NoSuchAlgorithmException {
        // A missing file gives null rather than an exception; once the file is opened, the finally
        // block closes it on every exit, including the early null return below.
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return null;
        }
        RandomAccessFile apk = new RandomAccessFile(
                apkFile, Base64DecryptUtils.decrypt(new byte[]{}, 181));
        try {
            // The locator yields a pair: the end record's bytes first and its file offset second;
            // both are reused below as the fourth region.
            SigningBlock eocd =
                    EocdLocator.locate(apk);
            ByteBuffer eocdBuffer = (ByteBuffer) eocd.getFirst();
            long eocdOffset = ((Long) eocd.getSecond()).longValue();
            // Archives with a ZIP64 locator are rejected, so every offset below comes from the
            // 32-bit fields of the plain end record.
            boolean zip64 = ZipUtils.isZip64EocdLocatorPresent(apk, eocdOffset);
            if (zip64)
                throw new ZipFormatException(HexDecryptUtils.decrypt(
                        new byte[]{},
                        233));
            long centralDirOffset = ZipUtils.getCentralDirectoryOffset(eocdBuffer);
            if (centralDirOffset > eocdOffset) {
                throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 180) + centralDirOffset
                        + Base64DecryptUtils.decrypt(new byte[]{},
                                58) + eocdOffset);
            }
            // The central directory must end exactly where the end record begins; an offset of
            // 1000 with size 200 against an end record at 1300 is rejected.
            if (ZipUtils.getCentralDirectorySize(eocdBuffer) + centralDirOffset != eocdOffset)
                throw new ZipFormatException(Base64DecryptUtils.decrypt(
                        new byte[]{},
                        96));
            // 32 bytes is the smallest possible block: the 8-byte leading size plus the 24-byte
            // footer.
            if (centralDirOffset < 32L)
                throw new ZipFormatException(HexDecryptUtils
                        .decrypt(new byte[]{},
                                115) + centralDirOffset);
            // footer of the signing block: size followed by the two magic words
            ByteBuffer footer = ByteBuffer.allocate(24);
            ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
            footer.order(byteOrder);
            // The footer is the 24 bytes right before the central directory; with the directory at
            // 50000 these are bytes 49976 to 49999.
            apk.seek(centralDirOffset - footer.capacity());
            apk.readFully(footer.array(),
                    footer.arrayOffset(), footer.capacity());
            long magicLow = footer.getLong(8);
            long magicHigh = footer.getLong(16);
            if ((magicLow != 2334950737559900225L) || (magicHigh != 3617552046287187010L))
                throw new ZipFormatException(HexDecryptUtils.decrypt(
                        new byte[]{}, 185));
            long blockSize = footer.getLong(0);
            // The upper bound keeps blockSize + 8 within an int, since 2147483639 + 8 equals
            // Integer.MAX_VALUE; the lower bound requires room for the footer itself.
            if ((blockSize < footer.capacity()) || (blockSize > 2147483639L))
                throw new ZipFormatException(HexDecryptUtils
                        .decrypt(new byte[]{},
                                17) + blockSize);
            // The stored size excludes the leading 8-byte size field, so a stored 4096 means 4104
            // bytes starting at centralDirOffset - 4104.
            int totalSize = (int) (blockSize + 8L);
            long blockOffset = centralDirOffset - totalSize;
            if (blockOffset < 0L) {
                throw new ZipFormatException(HexDecryptUtils
                        .decrypt(new byte[]{}, 86) + blockOffset);
            }
            ByteBuffer blockBuffer = ByteBuffer.allocate(totalSize);
            blockBuffer.order(byteOrder);
            apk.seek(blockOffset);
            apk.readFully(blockBuffer.array(),
                    blockBuffer.arrayOffset(), blockBuffer.capacity());
            long headerBlockSize = blockBuffer.getLong(0);
            // The leading size must repeat the footer's size, which catches a block read from the
            // wrong offset.
            if (headerBlockSize != blockSize) {
                throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 150) + headerBlockSize
                        + Base64DecryptUtils.decrypt(new byte[]{}, 143) + blockSize);
            }
            SigningBlock signingBlock = SigningBlock.of(blockBuffer,
                    Long.valueOf(blockOffset));
            int centralDirLength = (int) (eocdOffset - centralDirOffset);
            ByteBuffer centralDirBuffer = readRegion(apk, centralDirOffset, centralDirLength);
            SigningBlock centralDir = SigningBlock.of(centralDirBuffer,
                    Long.valueOf(centralDirOffset));
            // The contents run from byte 0 to the block start, so the block's offset doubles as
            // their length.
            int contentsLength = (int) ((Long) signingBlock.getSecond()).longValue();
            ByteBuffer contentsBuffer = readRegion(apk, 0L, contentsLength);
            SigningBlock contents = SigningBlock.of(contentsBuffer, Long.valueOf(0L));
            ApkChannelMarker marker = new ApkChannelMarker();
            marker.firstSection = contents;
            marker.secondSection = signingBlock;
            marker.thirdSection = centralDir;
            marker.fourthSection = eocd;
            ByteBuffer signingBlockData = (ByteBuffer) marker.secondSection.getFirst();
            Map<Integer, ByteBuffer> pairs = parsePairs(signingBlockData);
            // An entry with id -262969152 is required; without it the block is treated as
            // malformed.
            if (!pairs.containsKey(Integer.valueOf(-262969152)))
                throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 171));
            // Without an entry under id 1296648281 there is nothing to strip, and null is returned
            // instead of a digest.
            if (!pairs.containsKey(Integer.valueOf(1296648281))) {
                return null;
            }
            pairs.remove(Integer.valueOf(1296648281));
            // The rebuilt block keeps the remaining pairs in their original order with fresh size
            // fields and footer.
            ByteBuffer strippedBlock = encodePairs(pairs);
            byte[] strippedBlockBytes = strippedBlock.array();
            int contentsSize = ((ByteBuffer) marker.firstSection
                    .getFirst()).remaining();
            long signingBlockSize = ((ByteBuffer) marker.secondSection
                    .getFirst()).remaining();
            long centralDirStart = ((Long) marker.thirdSection.getSecond())
                    .longValue();
            // position of the central directory offset field inside the EOCD record
            int offsetFieldPosition = (int) ((Long) marker.fourthSection.getSecond())
                    .longValue() + 16;
            // A second handle reads the file sequentially; position counts offsets in the original
            // file, not in the stripped one being hashed.
            RandomAccessFile digestFile = new RandomAccessFile(apkPath, HexDecryptUtils.decrypt(new byte[]{}, 90));
            byte[] chunk = new byte[8192];
            long fileLength = digestFile.length();
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            int position = 0;
            boolean blockReplaced = false;
            boolean reachedBlock = false;
            boolean offsetReplaced = false;
            boolean reachedOffsetField = false;
            // hash the file as if the removed entry had never been in the signing block
            while (position < fileLength) {
                // Runs on the iteration after the contents were read up to the block start: the
                // stripped block is hashed instead of the original, and the reader jumps past the
                // original block.
                if ((reachedBlock) && (!blockReplaced)) {
                    messageDigest.update(strippedBlockBytes);
                    digestFile.seek(centralDirStart);
                    // blockOffset + signingBlockSize equals centralDirOffset, so the counter
                    // matches the seek above.
                    position = (int) (position + signingBlockSize);
                    blockReplaced = true;
                }
                if ((reachedOffsetField) && (!offsetReplaced)) {
                    // The central directory moves down by as many bytes as the block shrank: a
                    // pair with a 100-byte value removes 112 bytes, so an offset of 50000 is
                    // hashed as 49888.
                    int adjustedOffset = (int) (((Long) marker.thirdSection.getSecond())
                            .longValue() - (signingBlockSize - strippedBlock.remaining()));
                    byte[] offsetBytes = new byte[4];
                    offsetBytes[0] = ((byte) adjustedOffset);
                    offsetBytes[1] = ((byte) (adjustedOffset >> 8));
                    offsetBytes[2] = ((byte) (adjustedOffset >> 16));
                    // Little-endian order matches the 4-byte offset field of the end record; the
                    // original 4 bytes are skipped and never hashed.
                    offsetBytes[3] = ((byte) (adjustedOffset >>> 24));
                    messageDigest.update(offsetBytes);
                    digestFile.skipBytes(4);
                    offsetReplaced = true;
                    position += 4;
                }
                int readLength;
                // Chunks are cut to stop exactly at the block start and later at the offset field;
                // each flag is set when the chunk ending there is chosen, and the splice happens
                // at the top of the next iteration. The block boundary is tested first because it
                // lies before the offset field.
                if ((!reachedBlock) && (position + 8192 > contentsSize)) {
                    readLength = contentsSize - position;
                    reachedBlock = true;
                } else if ((!reachedOffsetField) && (position + 8192 > offsetFieldPosition)) {
                    readLength = offsetFieldPosition - position;
                    reachedOffsetField = true;
                } else {
                    long remainingLength = fileLength - position;
                    if (remainingLength > 8192L)
                        remainingLength = 8192L;
                    readLength = (int) remainingLength;
                }
                // An early end of file stops the loop, and the digest covers whatever was hashed
                // so far.
                int bytesRead = digestFile.read(chunk, 0, readLength);
                if (bytesRead == -1) {
                    break;
                }
                messageDigest.update(chunk, 0, bytesRead);
                position += bytesRead;
            }
            digestFile.close();
            byte[] digest = messageDigest.digest();
            return HexEncoder.encode(digest);
        } finally {
            apk.close();
        }
    }

    /**
     * Reads exactly length bytes at offset into a new little-endian buffer at position 0;
     * readFully throws EOFException if the file ends first.
     */
    private static ByteBuffer readRegion(RandomAccessFile file, long offset, int length)
            throws IOException {
        ByteBuffer region = ByteBuffer.allocate(length);
        region.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(region.array(), region.arrayOffset(), region.capacity());
        return region;
    }

    /**
     * Builds a whole signing block from the pairs in iteration order: leading size, each pair as
     * 8-byte length, 4-byte id and value, then the size again and the two magic words. A null or
     * empty map throws.
     */
    private static ByteBuffer encodePairs(Map<Integer, ByteBuffer> pairs) {
        if ((pairs == null) || (pairs.isEmpty()))
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 2));
        // blockSize excludes the leading size field: 24 for the footer plus 12 per pair plus value
        // bytes. One pair with a 100-byte value gives 136, and the buffer holds 144.
        long blockSize = 24L;
        Iterator sizeIterator = pairs.entrySet().iterator();
        while (sizeIterator.hasNext()) {
            Map.Entry sizeEntry = (Map.Entry) sizeIterator.next();
            blockSize += 12L + ((ByteBuffer) sizeEntry.getValue()).remaining();
        }
        int totalSize = (int) (8L + blockSize);
        ByteBuffer block = ByteBuffer.allocate(totalSize);
        block.order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize);
        Iterator pairIterator = pairs.entrySet().iterator();
        while (pairIterator.hasNext()) {
            Map.Entry pair = (Map.Entry) pairIterator.next();
            ByteBuffer value = (ByteBuffer) pair.getValue();
            // The stored pair length covers the id and value but not the length field itself.
            block.putLong(4 + value.remaining());
            block.putInt(((Integer) pair.getKey()).intValue());
            // Values are copied from their backing arrays between position and limit, so each must
            // be array-backed; their own positions stay unchanged.
            block.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
        }
        block.putLong(blockSize);
        block.putLong(2334950737559900225L);
        block.putLong(3617552046287187010L);
        // Any unfilled space means the size sum and the writes disagree; after the flip the buffer
        // reads from 0 and remaining() is the full block length, which computeDigest uses as the
        // stripped size.
        if (block.remaining() > 0)
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 103));
        ((Buffer) block).flip();
        return block;
    }

    /**
     * Splits a little-endian signing block into id-to-value entries in file order; a repeated id
     * replaces the earlier value but keeps its first slot, as a LinkedHashMap does on re-insert.
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer blockBuffer)
            throws ZipFormatException {
        if (blockBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 95));
        }
        // Only the bytes between the leading 8-byte size and the 24-byte footer hold pairs.
        ByteBuffer pairsSection = BufferSlicer.sliceRange(blockBuffer, 8, blockBuffer.capacity() - 24);
        // count is the 1-based index of the pair being read, used in error messages.
        int count = 0;
        Map<Integer, ByteBuffer> result = new LinkedHashMap<>();
        while (pairsSection.hasRemaining()) {
            count++;
            if (pairsSection.remaining() < 8)
                throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 66) + count);
            // Each length includes the 4-byte id, so values below 4 are rejected, as are lengths
            // beyond the int range or past the end of the section.
            long pairLength = pairsSection.getLong();
            if ((pairLength < 4L) || (pairLength > 2147483647L))
                throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 2) + count + Base64DecryptUtils.decrypt(new byte[]{}, 83) + pairLength);
            int length = (int) pairLength;
            // nextPosition is fixed before the id and value are read and the position is forced
            // there afterwards, so the next pair starts right after this one whatever readSlice
            // leaves behind.
            int nextPosition = pairsSection.position() + length;
            if (length > pairsSection.remaining())
                throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 145) + count +
                        Base64DecryptUtils.decrypt(new byte[]{}, 57) + length + HexDecryptUtils.decrypt(new byte[]{}, 114) + pairsSection.remaining());
            Integer id = Integer.valueOf(pairsSection.getInt());
            ByteBuffer value = BufferSlicer.readSlice(pairsSection, length - 4);
            result.put(id, value);
            ((Buffer) pairsSection).position(nextPosition);
        }
        // A block holding no pairs at all is rejected.
        if (result.isEmpty())
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 94) + count);
        return result;
    }
}
