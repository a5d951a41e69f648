/*
 * Resolves and creates the SDK's cache, plugin and data directories under the app's cache and
 * private storage, and offers small file helpers for cached entries, copying, reading, writing,
 * sizing and deleting. Most directory getters build a child File from a decrypted name and call
 * mkdirs when it is missing, so callers get an existing directory. getBaseDir prefers external
 * cache and falls back to internal cache, and the resource, config, temp and sdk directories sit
 * under it. Keys for cached files are hashed with Md5Util before use as file names, and the stream
 * helpers close what they are given through closeQuietly.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.encoding.CharsetConstants;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * getExternalCacheDir returns null when external storage is unavailable, so the internal cache
     * directory is used instead and the result is never null from this step.
     */
    public static File getExternalOrInternalCacheDir() {
        File tmp = SdkContext.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        tmp = tmp != null ? tmp : SdkContext.getInstance().getContext().getApplicationContext().getCacheDir();
        return tmp;
    }

    /**
     * Uses the application context's cache directory, so the result does not depend on which
     * Context wrapper is passed; the directory is created on first call.
     */
    public static File getContextCacheSubDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 104));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Same pattern as getContextCacheSubDir with a different child name, created on demand.
     */
    public static File getContextCacheDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 69));
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Unlike its sibling getters, this returns the path without creating the directory, so callers
     * must not assume it exists.
     */
    public static File getCacheRootDir() {
        File tmp = SdkContext.getInstance().getContext().getCacheDir();
        File dir = new File(tmp, HexDecryptUtils.decrypt(new byte[]{}, 91));
        return dir;
    }

    public static File getBaseDir() {
        File dir = new File(getExternalOrInternalCacheDir(), HexDecryptUtils.decrypt(new byte[]{}, 48));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Context.getDir creates the app-private directory if absent, so the plugin root exists after
     * this call; getPluginDirPath, getPluginSubDir and getDataDir build on it.
     */
    public static File getPluginDir() {
        File loadFile = SdkContext.getInstance().getContext().getDir(
                Base64DecryptUtils.decrypt(new byte[]{}, 38), Context.MODE_PRIVATE);
        return loadFile;
    }

    /**
     * Returns a path only; the child directory is not created here.
     */
    public static File getPluginDirPath(){
        File pluginDir = getPluginDir();
        File pluginDirFile = new File(pluginDir.getAbsolutePath() + File.separator
                + Base64DecryptUtils.decrypt(new byte[]{}, 20));
        return pluginDirFile;
    }

    /**
     * The name is appended as given and nothing is created, so the returned path may not exist.
     */
    public static File getPluginSubDir(String name) {
        File loadFile = new File(getPluginDir().getAbsolutePath() + File.separator + name);
        return loadFile;
    }

    /**
     * Resource files live in a child of the base directory, created on demand.
     */
    public static File getResourceDir() {
        File baseDir = getBaseDir();
        if (baseDir == null) {
            return null;
        }
        File tmp = new File(baseDir, Base64DecryptUtils.decrypt(new byte[]{}, 26));
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return tmp;
    }

    /**
     * Uses the internal cache directory rather than the external-first base used by getBaseDir.
     */
    public static File getWebCacheDir() {
        File tmp = SdkContext.getInstance().getContext().getCacheDir();
        File webCacheDir = new File(tmp, Base64DecryptUtils.decrypt(new byte[]{}, 97));
        if (!webCacheDir.exists()) {
            webCacheDir.mkdirs();
        }
        return webCacheDir;
    }

    /**
     * Internal cache child for temporary files, created on demand.
     */
    public static File getTmpCacheDir(){
        File tmp = SdkContext.getInstance().getContext().getCacheDir();
        File tmpFileDir = new File(tmp, Base64DecryptUtils.decrypt(new byte[]{}, 105));
        if(!tmpFileDir.exists()){
            tmpFileDir.mkdirs();
        }
        return tmpFileDir;
    }


    /**
     * Holds the data and marker file pairs read by getCachedPairFile.
     */
    public static File getConfigDir() {
        File baseDir = getBaseDir();
        File tmp = null;
        if (baseDir == null) {
            return null;
        }
        tmp = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 124));
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return tmp;
    }

    /**
     * Internal cache child for log files, created on demand.
     */
    public static File getLogCacheDir() {
        File tmp = SdkContext.getInstance().getContext().getCacheDir();
        File logFileDir = new File(tmp, HexDecryptUtils.decrypt(new byte[]{}, 163));
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }
        return logFileDir;
    }

    /**
     * Child of the plugin root; getPluginFile resolves hashed names inside it.
     */
    public static File getDataDir() {
        File pluginDir = getPluginDir();
        File newPluginDir = new File(pluginDir, Base64DecryptUtils.decrypt(new byte[]{}, 82));
        if (!newPluginDir.exists()) {
            newPluginDir.mkdirs();
        }
        return newPluginDir;
    }

    public static File getTempDir() {
        File baseDir = getBaseDir();
        File tmp = null;
        if (baseDir == null) {
            return null;
        }
        tmp = new File(baseDir, Base64DecryptUtils.decrypt(new byte[]{}, 81));
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return tmp;
    }

    /**
     * getCachedFile looks up unhashed names in this directory.
     */
    public static File getSdkDir() {
        File baseDir = getBaseDir();
        File tmp = null;
        if (baseDir == null) {
            return null;
        }
        tmp = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{}, 240));
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return tmp;
    }

    /**
     * encodeKey and encodeName both return the MD5 string of the input, so the same key always
     * maps to the same file name.
     */
    public static String encodeKey(String key) {
        return Md5Util.stringMd5(key);
    }

    public static String encodeName(String key) {
        return Md5Util.stringMd5(key);
    }

    /**
     * An entry is a pair in the config dir: a data file named by the MD5 of the key and a marker
     * file with that name plus a decrypted suffix. A missing marker is a miss; a marker without
     * its data file is deleted and also reported as a miss. On a hit both files get the current
     * time as their modification time before the data file is returned.
     */
    public static File getCachedPairFile(String key) {
        try {
            File dir = getConfigDir();
            if (dir == null) {
                return null;
            }
            key = encodeKey(key);
            // Guards against a null or empty hash result.
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            File config = new File(dir, key + HexDecryptUtils.decrypt(new byte[]{}, 1));
            File data = new File(dir, key);
            if (!config.exists()) {
                return null;
            }
            if (!data.exists()) {
                config.delete();
                return null;
            }
            data.setLastModified(System.currentTimeMillis());
            config.setLastModified(System.currentTimeMillis());
            LogUtil.logFormat(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 124), new Object[]{data.getName()});
            return data;
        } catch (Exception e) {
            LogUtil.logException(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 27), e);
        }
        return null;
    }

    /**
     * Appends the MD5 of the configured store key to a non-empty key, inserting an extra decrypted
     * string only when the store key does not end with another decrypted string. An empty key or
     * empty store key returns the key unchanged.
     */
    public static String buildKeyWithSuffix(String key) {
        if (!TextUtils.isEmpty(key)) {
            String storekey = SdkContext.getInstance().getConfig().getStoreKey();
            if (!TextUtils.isEmpty(storekey)) {
                final boolean end = !storekey.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 219));
                key = key + (end ? Base64DecryptUtils.decrypt(new byte[]{}, 110) : "") + Md5Util.stringMd5(storekey);
            }
        }
        return key;
    }

    public static File getSubdirPath(String subdirName) {
        return new File(getPluginSubDir(subdirName).getAbsolutePath()
                        + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 114));
    }

    /**
     * Resolves filename directly under getPluginDirPath without checking existence.
     */
    public static File getFileInDir(String filename){
        File pluginDirFile = getPluginDirPath();
        return new File(pluginDirFile + File.separator + filename);
    }

    /**
     * Unlike getCachedFile, the key is hashed before use and the file is not checked for
     * existence.
     */
    public static File getPluginFile(String key) {
        File dir = getDataDir();
        File file = null;
        if (dir == null) {
            return null;
        }
        key = encodeKey(key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        file = new File(dir, key);
        return file;
    }

    /**
     * The key is used verbatim as the file name. Returns null for an empty key or a missing SDK
     * dir, and otherwise a File that may not exist; an existing file gets its modification time
     * refreshed on access.
     */
    public static File getCachedFile(String key) {
        File ret = null;
        try {
            File dir = getSdkDir();
            if (!TextUtils.isEmpty(key) && dir != null && dir.exists()) {
                ret = new File(dir, key);
                if (ret.exists()) {
                    ret.setLastModified(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 48), e);
        }
        return ret;
    }

    /**
     * Wraps the getDir result in a new File and calls mkdirs, ignoring its result.
     */
    public static File getPluginDataDir() {
        File loadFile = new File(SdkContext.getInstance().getContext().
                getDir(HexDecryptUtils.decrypt(new byte[]{}, 59), Context.MODE_PRIVATE).getAbsolutePath());
        loadFile.mkdirs();
        return loadFile;
    }

    /**
     * Recursively sums file lengths; a null or non-directory input gives 0. Example: a directory
     * with files of 10 and 20 bytes plus a subdirectory holding a 5 byte file returns 35.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Closes inputStream on every path past the null check, including failures, so callers must
     * not reuse it. Returns false without writing when the parent directory cannot be created.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File dstFile) {
        boolean suc = true;
        if (inputStream == null || dstFile == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = dstFile.getParentFile();
            if (parent != null && !parent.exists()) {
                if (!parent.mkdirs()) {
                    suc = false;
                    return suc;
                }
            }
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024 * 16];
            int offset = -1;
            // Copies in 16 KB chunks until read returns no positive count.
            while ((offset = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, offset);
            }
        } catch (Throwable e) {
            GDTLogger.d(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 13), dstFile.getAbsolutePath()));
            suc = false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(out);
        }
        return suc;
    }

    /**
     * A rename is tried first but can fail, for example across file systems; the copy fallback
     * leaves the source file in place.
     */
    public static boolean moveOrCopyFile(File srcFile, File dstFile) {
        if (srcFile == null || dstFile == null || !srcFile.exists()) {
            return false;
        }
        if (srcFile.renameTo(dstFile)) {
            return true;
        }
        try {
            return copyStreamToFile(new FileInputStream(srcFile), dstFile);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the whole file in one call sized by available() and decodes it with
     * CharsetConstants.CHARSET; returns null for a missing file or on an I/O error.
     */
    public static String readFileAsString(File file) {
        String content = null;
        if (file == null || !file.exists()) {
            return content;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            content = new String(buffer, CharsetConstants.CHARSET);
        } catch (IOException e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return content;
    }

    /**
     * Swallows any close failure so it can be called from finally blocks.
     */
    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {

            }
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Overwrites dstFile; returns false for a null file, empty content or a write failure.
     */
    public static boolean writeStringToFile(File dstFile, String content) {
        if (dstFile == null || TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(dstFile);
            fos.write(content.getBytes(CharsetConstants.CHARSET));
            fos.flush();
            fos.close();
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Deletes children depth-first before the directory itself, since File.delete fails on a
     * non-empty directory; a plain file passed in is left untouched.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            for (File i : file.listFiles()) {
                if (i.isDirectory()) {
                    deleteRecursively(i);
                } else {
                    i.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Log tag used by the logging calls in this class.
     */
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 187);
}
