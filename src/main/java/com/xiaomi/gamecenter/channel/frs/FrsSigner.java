/*
 * Rewrites an APK in place. It finds the central directory through FrsArchive, reads the existing
 * signing block and its id-value entries, and builds a new block that keeps every entry whose key
 * isn't id. It then adds id mapped to a SHA-256 of all bytes before the block. Everything from the
 * central directory to the end of the file is held in memory, its EOCD central-directory offset is
 * updated, and the file is cut at the old block and written out again as the new block followed by
 * that tail.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.apk.SigningBlock;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

/**
 * Adds an id-value pair to an APK's signing block and rewrites the file. The value is the SHA-256 digest
 * of the APK's entries (the bytes before the signing block), so the pair marks what it was added to.
 */
public final class FrsSigner {

    private FrsSigner() {
    }

    public static void sign(File apk, int id, boolean overwrite) throws ZipFormatException, IOException {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "rw")) {
            FileChannel channel = raf.getChannel();
            // This value is used below as the ZIP comment's length, to locate the EOCD record
            // inside the kept tail.
            long commentLength = FrsArchive.findEocdOffset(channel);
            long centralDirOffset = FrsArchive.readTrailerInt(channel, commentLength) & 0xffffffffL;
            SigningBlock block = FrsArchive.readSigningBlock(channel, centralDirOffset);
            long blockOffset = block.getSecond();
            Map entries = FrsArchive.parseEntries(block.getFirst());
            // Returning here, before any write, leaves the file untouched. With overwrite true,
            // the old value for id is dropped in the loop and replaced by a fresh digest.
            if (entries.containsKey(id) && !overwrite) {
                return;
            }
            FrsArchive archive = new FrsArchive();
            for (Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                if ((Integer) entry.getKey() != id) {
                    archive.addEntry(new FrsEntry((Integer) entry.getKey(), (ByteBuffer) entry.getValue()));
                }
            }
            // The digest covers only bytes before blockOffset, and the rewrite below keeps those
            // bytes as they are.
            archive.addEntry(new FrsEntry(id, ByteBuffer.wrap(digest(raf, blockOffset)).order(ByteOrder.LITTLE_ENDIAN)));

            // The central directory and EOCD are read whole before setLength cuts them off, so
            // they survive the rewrite.
            byte[] tail = new byte[(int) (raf.length() - centralDirOffset)];
            raf.seek(centralDirOffset);
            raf.readFully(tail);
            ByteArrayOutputStream blockBytes = new ByteArrayOutputStream();
            archive.writeTo(new DataOutputStream(blockBytes));
            // The central directory now starts right after the new block. For example, a block at
            // 4096 that is 1200 bytes long gives 5296.
            long newCentralDirOffset = blockOffset + blockBytes.size();
            // the EOCD record's central directory offset field sits 16 bytes into the record
            ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt((int) (tail.length - commentLength - 22 + 16), (int) newCentralDirOffset);

            // Truncating first drops the old block and tail, so a new block shorter than the old
            // one leaves no stale bytes at the end.
            raf.setLength(blockOffset);
            raf.seek(blockOffset);
            raf.write(blockBytes.toByteArray());
            raf.write(tail);
        }
    }

    private static byte[] digest(RandomAccessFile raf, long length) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            raf.seek(0);
            long left = length;
            while (left > 0) {
                // Each read asks for no more than is still wanted, so nothing past length reaches
                // the digest. A length of 10000 is read as 8192 bytes, then 1808.
                int read = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                // If the file is shorter than length, the loop stops early and the digest covers
                // only the bytes that exist.
                if (read < 0) {
                    break;
                }
                md.update(buffer, 0, read);
                left -= read;
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
