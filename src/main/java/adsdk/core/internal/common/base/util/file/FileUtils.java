/*
 * True only for an existing regular file. A null path or a directory gives false.
 */
package adsdk.core.internal.common.base.util.file;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
