/*
 * Holds one tagged entry of the block FrsArchive writes: an integer tag, a little-endian buffer
 * with the entry's data, and the entry's serialized size. getData copies the data out for writeTo.
 * processFile hands an APK file to FrsSigner.sign.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Tagged entry of an FRS block.
 */
public class FrsEntry {

    private final int tag;
    private final ByteBuffer data;
    private final int size;

    public FrsEntry(int tag, ByteBuffer data) {
        this.tag = tag;
        if (data.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{},226));
        }
        this.data = data;
        // The size is the 8-byte length field plus the 4-byte tag plus the buffer's remaining
        // bytes, fixed at construction. Example: 10 remaining bytes give 22.
        this.size = 
                12 + data.remaining();
    }

    /**
     * Hands the file to {@link FrsSigner} with the FRS section tag; the flag is not used.
     */
    public static void processFile(final File apkFile, boolean forceUseKiteFish)
            throws ZipFormatException, IOException {
        FrsSigner.sign(apkFile, 0x4D494859, false); // FRS section mark.
    }

    public int getTag() {
        return tag;
    }

    public byte[] getData() {
        // Copies the bytes between position and limit from the backing array, adding arrayOffset
        // so that slices of a larger array resolve correctly. The buffer must be array-backed, and
        // each call returns a new copy.
        byte[] array = data.array();
        int arrayOffset = data.arrayOffset();
        return Arrays.copyOfRange(
                array,
                arrayOffset + data.position(),
                arrayOffset + data.limit()
        );
    }

    public int getSize() {
        return size;
    }

}
