package channel.apk.reader.signing;

import com.xiaomi.gamecenter.channel.apk.SigningBlock;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.frs.FrsArchive;
import com.xiaomi.gamecenter.channel.frs.FrsEntry;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the channel written into an APK: first from the channel pair ({@link #CHANNEL_ID}) of the APK
 * signing block, else from the ZIP comment.
 */
public final class ChannelFileReader {

    public static final int CHANNEL_ID = 0x6368616e;

    private ChannelFileReader() {
    }

    /** The channel in the signing block, or null when the block has no channel pair. */
    public static String readFile(File apk) throws IOException, ZipFormatException {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            FileChannel channel = raf.getChannel();
            long commentLength = FrsArchive.findEocdOffset(channel);
            long centralDirOffset = FrsArchive.readTrailerInt(channel, commentLength) & 0xffffffffL;
            SigningBlock block = FrsArchive.readSigningBlock(channel, centralDirOffset);
            Map entries = FrsArchive.parseEntries(block.getFirst());
            ByteBuffer value = (ByteBuffer) entries.get(CHANNEL_ID);
            return value == null ? null
                    : new String(new FrsEntry(CHANNEL_ID, value).getData(), StandardCharsets.UTF_8).trim();
        }
    }

    /** The ZIP comment as text, or null when there is none. */
    public static String readFileFallback(File apk) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            FileChannel channel = raf.getChannel();
            int commentLength = (int) FrsArchive.findEocdOffset(channel);
            if (commentLength <= 0) {
                return null;
            }
            byte[] comment = new byte[commentLength];
            raf.seek(raf.length() - commentLength);
            raf.readFully(comment);
            return new String(comment, StandardCharsets.UTF_8).trim();
        }
    }
}
