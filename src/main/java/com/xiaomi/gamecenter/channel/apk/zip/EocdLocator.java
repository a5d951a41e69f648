package com.xiaomi.gamecenter.channel.apk.zip;

import com.xiaomi.gamecenter.channel.apk.Pair;
import com.xiaomi.gamecenter.channel.apk.SigningBlock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** The End of Central Directory record as a region of the file. */
public final class EocdLocator {

    private EocdLocator() {
    }

    public static SigningBlock locate(RandomAccessFile file) throws IOException, ZipFormatException {
        Pair<ByteBuffer, Long> eocd = BufferSlicer.findEndOfCentralDirectory(file);
        return SigningBlock.of(eocd.first(), eocd.second());
    }
}
