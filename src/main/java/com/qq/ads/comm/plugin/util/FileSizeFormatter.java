/*
 * Formats a byte count as a size string, using megabytes above 1 MiB and kilobytes otherwise.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class FileSizeFormatter {
    public static String formatSize(long bytes) {
        // The test is strictly greater, so exactly 1048576 bytes is formatted in kilobytes from
        // the value 1024.
        return bytes > 1024 * 1024 ? formatMegabytes(bytes) : formatKilobytes(bytes);
    }

    public static String formatKilobytes(long bytes) {
        // Locale.ENGLISH keeps a dot as the decimal separator on every device.
        return String.format(Locale.ENGLISH, Base64DecryptUtils.decrypt(new byte[]{}, 7), (float) bytes / 1024);
    }

    public static String formatMegabytes(long bytes) {
        return String.format(Locale.ENGLISH, HexDecryptUtils.decrypt(new byte[]{}, 28), (float) bytes / (1024 * 1024));
    }
}
