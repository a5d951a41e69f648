/*
 * Stream helpers: adModel closes any Closeable, logging and swallowing failures, and readBytes
 * drains an InputStream into a byte array, closing both streams afterward.
 */
package sdk.core.common.base.lib.util.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import adsdk.core.base.common.support.util.Logger4;

public final class AdResponse {

    public static void adModel(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger4.logWarning(
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                2
                        ),
                        Base64DecryptUtils.decrypt(
                                new byte[]{},
                                90
                        ),
                        e);
            }
        }
    }
    public static byte[] readBytes(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int readCount;
            // Reads in 8 KB chunks; the loop ends on any count of zero or below, which covers end
            // of stream.
            while ((readCount = is.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, readCount);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            Logger4.logWarning(
                    Base64DecryptUtils.decrypt(
                            new byte[]{},
                            204
                    ),
                    HexDecryptUtils.decrypt(
                            new byte[]{},
                            185
                    ),
                    e
            );
        } finally {
            // Runs on success and on failure, so the caller's stream is closed here and must not
            // be reused.
            adModel(is);
            adModel(baos);
        }
        // Reached only when reading threw; the warning has been logged, and null signals the
        // failure to the caller.
        return null;
    }
}
