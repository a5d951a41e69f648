/*
 * Stream and connection helpers: closing without errors, reading a whole stream into memory, and
 * hex text through DigestUtils.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.config.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and only IOException is swallowed; a runtime exception thrown by close
        // still propagates.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // Reads in 4096-byte chunks until end of stream. The stream is left open, and the caller
        // must close it.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] bytes) {
        return DigestUtils.toHexString(bytes, true);
    }
}
