/*
 * Exercises the writing and reading of APK signing-block pairs, and the channel resolver, on small
 * APK files built in a temporary folder. The apk helper writes a one-entry zip, splices an
 * FrsArchive block in front of its central directory, and moves the end-of-central-directory
 * offset to match. The entries helper reads that block back through FrsArchive's own locate, read
 * and parse calls. The tests then sign, resolve channels, and check that broken files or failing
 * crypto end in the expected exception or empty result.
 */
package com.ex.yhxydwsj.mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xiaomi.gamecenter.channel.apk.ApkChannelMarker;
import com.xiaomi.gamecenter.channel.apk.ApkDigester;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.frs.FrsArchive;
import com.xiaomi.gamecenter.channel.frs.FrsEntry;
import com.xiaomi.gamecenter.channel.frs.FrsSigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import channel.apk.reader.signing.ChannelFileReader;
import channel.resolve.ChannelResolver;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Pair IDs written into the test signing blocks; MARK_ID is also the ID handed to
     * FrsSigner.sign, so it names the pair the signer adds.
     */
    private static final int V3_ID = 0xF05368C0;
    private static final int MARK_ID = 0x4D494859;

    /**
     * Gives each test fresh files under a folder that JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A small zip with an APK signing block holding the given pairs, placed before the central directory. */
    private File apk(String name, int[] ids, String[] values) throws Exception {
        // Only one entry is written and no archive comment is set, so the end-of-central-directory
        // record is exactly the last 22 bytes, which the offset arithmetic below relies on.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] plain = zipBytes.toByteArray();
        ByteBuffer eocd = ByteBuffer.wrap(plain).order(ByteOrder.LITTLE_ENDIAN);
        int eocdPos = plain.length - 22;
        // Bytes 16 to 19 of that record hold the little-endian offset where the central directory
        // starts, which is also where the signing block must go.
        int cdOffset = eocd.getInt(eocdPos + 16);
        FrsArchive archive = new FrsArchive();
        for (int i = 0; i < ids.length; i++) {
            archive.addEntry(new FrsEntry(ids[i],
                    ByteBuffer.wrap(values[i].getBytes(StandardCharsets.UTF_8)).order(ByteOrder.LITTLE_ENDIAN)));
        }
        // The block is serialized on its own first, so that its byte length is known before the
        // offset is patched.
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        archive.writeTo(new DataOutputStream(block));
        // ByteBuffer.wrap shares the array, so this write changes plain itself. The central
        // directory moves forward by block.size(), and the patched offset lets zip readers find
        // it, as the ZipFile check in the signer test confirms.
        eocd.putInt(eocdPos + 16, cdOffset + block.size());
        File file = tmp.newFile(name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Local entries up to the old central directory offset, then the signing block, then
            // the central directory and the patched end record, in that order.
            out.write(plain, 0, cdOffset);
            out.write(block.toByteArray());
            out.write(plain, cdOffset, plain.length - cdOffset);
        }
        return file;
    }

    private static Map entries(File file) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // Finds the end record, reads the central directory offset from it, reads the signing
            // block that ends there, and parses its ID-to-buffer pairs from the first part of the
            // result.
            long comment = FrsArchive.findEocdOffset(raf.getChannel());
            long cd = FrsArchive.readTrailerInt(raf.getChannel(), comment);
            return FrsArchive.parseEntries(FrsArchive.readSigningBlock(raf.getChannel(), cd).getFirst());
        }
    }

    @Test
    public void signerAddsAnEntryThatReadsBack() throws Exception {
        File file = apk("a.apk", new int[]{V3_ID}, new String[]{"sig"});
        // With overwrite false on a file that lacks MARK_ID, the signer adds that pair. The test
        // expects the V3 pair unchanged next to a 32-byte value, two pairs in all.
        FrsSigner.sign(file, MARK_ID, false);
        Map pairs = entries(file);
        assertEquals(2, pairs.size());
        assertArrayEquals("sig".getBytes(StandardCharsets.UTF_8), new FrsEntry(V3_ID, (ByteBuffer) pairs.get(V3_ID)).getData());
        assertEquals(32, new FrsEntry(MARK_ID, (ByteBuffer) pairs.get(MARK_ID)).getData().length);
        // the rewritten file is still a zip whose entries read
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
            assertEquals("dex", new String(zip.getInputStream(zip.getEntry("classes.dex")).readAllBytes(), StandardCharsets.UTF_8));
        }
        // signing again without overwrite keeps the file as it is
        byte[] before = Files.readAllBytes(file.toPath());
        // The pair now exists and overwrite is false, so the test expects the file to stay byte
        // for byte the same.
        FrsSigner.sign(file, MARK_ID, false);
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void resolverReadsTheChannelOfTheInstalledApk() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Pointing the application's sourceDir at a built APK makes the resolver read that file as
        // the installed package. The test expects resolveChannel to give the part before the
        // underscore and getChannel the whole stored value.
        app.getApplicationInfo().sourceDir = apk("c.apk", new int[]{V3_ID, ChannelFileReader.CHANNEL_ID},
                new String[]{"sig", "xm_12"}).getPath();
        ChannelResolver resolver = new ChannelResolver();
        assertEquals("xm", resolver.resolveChannel(app));
        assertEquals("xm_12", resolver.getChannel(app));
        // a value of ten characters or more is refused
        app.getApplicationInfo().sourceDir = apk("d.apk", new int[]{V3_ID, ChannelFileReader.CHANNEL_ID},
                new String[]{"sig", "0123456789"}).getPath();
        // "0123456789" has exactly ten characters, so it is the shortest value that gets refused,
        // and the refusal comes back as an empty string, not an exception.
        assertEquals("", new ChannelResolver().resolveChannel(app));
    }

    @Test
    public void notAZipIsRefused() throws Exception {
        File file = tmp.newFile("x.apk");
        // Sixty-four zero bytes hold no end-of-central-directory signature. readFile throws an
        // IOException, while readChannelFile turns the same failure into "".
        Files.write(file.toPath(), new byte[64]);
        try {
            ChannelFileReader.readFile(file);
            fail();
        } catch (java.io.IOException expected) {
        }
        assertEquals("", new ChannelResolver().readChannelFile(file));
        // A well-formed APK with no CHANNEL_ID pair gives null from the fallback reader.
        assertNull(ChannelFileReader.readFileFallback(apk("n.apk", new int[]{V3_ID}, new String[]{"sig"})));
    }

    @Test
    public void markerAndDigestStopAtTheirHiddenKeyAndFileMode() throws Exception {
        File file = apk("m.apk", new int[]{V3_ID, MARK_ID}, new String[]{"sig", "mark"});
        try {
            // The file has a valid block, so any failure here comes from the marker step itself.
            ApkChannelMarker.writeChannelMarker(file, "xm");
            fail();
        } catch (Exception expected) {
            // the marker's AES key is a hidden string, empty here, so encryption fails before the file is opened
            assertTrue(expected.getCause() != null);
        }
        try {
            ApkDigester.computeDigest(file.getPath(), "SHA-256");
            fail();
        } catch (IllegalArgumentException expected) {
            // the file mode is a hidden string, empty here
        }
        try {
            // A file that does not exist fails with no cause, which tells the open failure apart
            // from the wrapped encryption failure above.
            ApkChannelMarker.writeChannelMarker(new File(tmp.getRoot(), "missing.apk"), "xm");
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getCause() == null);
        }
    }
}
