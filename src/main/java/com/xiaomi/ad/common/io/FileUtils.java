/*
 * Writes a string or byte array to a file and reads a whole file back as a string. writeString
 * appends a decoded suffix and passes the result to writeBytes, which owns the stream and removes
 * the file when writing fails. Failures come back as false or null rather than as exceptions.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.util.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    /**
     * 往文件中写入数据，若文件不存在会自动创建.
     */
    public static boolean writeString(String data, File file) {
        if (data == null) {
            return false;
        }
        // The suffix comes from Base64DecryptUtils on each call, so every string written ends with
        // it, and readString does not strip it.
        data += Base64DecryptUtils.decrypt(new byte[]{}, 31);
        // getBytes uses the platform default charset, the same one the String constructor in
        // readString uses.
        return writeBytes(data.getBytes(), file);
    }

    public static String readString(File file) {
        if (file == null) {
            return null;
        }
        String str = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() when the stream is opened.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            str = new String(buffer);
        } catch (IOException e) {
            // On an I/O error the trace is printed and null is returned, the same result as for a
            // null file.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly((Closeable) fis);
        }
        return str;
    }

    /**
     * 往文件中写入数据，若文件不存在会自动创建.
     */
    public static boolean writeBytes(byte[] data, File file) {
        if (data == null) {
            return false;
        }
        boolean ret = true;
        FileOutputStream fos = null;
        try {
            // FileOutputStream creates the file if it is absent and truncates an existing one.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            ret = false;
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 27), e);
            // A failed write deletes the file, so no partial content stays on disk.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return ret;
    }
}
