package adsdk.core.common.shared.impl.util.codec;

import com.xiaomi.onetrack.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

/** The response body as text bytes: a gzip body is unpacked, any other is taken as it is; null when unreadable. */
public final class DataDecoder {

    private DataDecoder() {
    }

    public static byte[] decode(byte[] data) {
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return data;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return IoUtils.toByteArray(in);
        } catch (Exception e) {
            return null;
        }
    }
}
