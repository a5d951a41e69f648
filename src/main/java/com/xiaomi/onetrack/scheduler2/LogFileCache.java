/*
 * Keeps an encrypted log cache with one file per day under the app's internal files directory, and
 * controls when that cache is handed to a callback. Each record is a JSON object holding a tag and
 * data, encrypted by EventDatabase.encrypt, turned into text by Codec and written as one line. Two
 * volatile flags gate sending. hasCache is set by writes and non-empty reads, and cleared when the
 * directory is missing or left empty. sending is set by sendCachedLogs and cleared by
 * CacheSendTask when it finishes.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.config.Codec;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 按天写入文件的加密日志缓存。
 */
public class LogFileCache {

    public static final long STATE_NONE = 0;
    public static final long STATE_FIRST = 1;
    public static final long STATE_SECOND = 2;
    /**
     * A String.format pattern that takes the formatted date. It gives one cache file name per day,
     * shared by reads, writes and cleanup.
     */
    private static String fileNameFormat = HexDecryptUtils.decrypt(new byte[] {}, 162);
    /**
     * SimpleDateFormat is not thread-safe. Every use here is inside a method synchronized on the
     * class.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[] {}, 150));
    private static boolean enabled = false;
    /**
     * This starts true, so the first canSend call allows a send before any file has been looked
     * at.
     */
    private static volatile boolean hasCache = true;
    private static volatile boolean sending = false;
    private static final String FILE_PREFIX = HexDecryptUtils.decrypt(new byte[] {}, 168);
    private static final String FILE_SUFFIX = HexDecryptUtils.decrypt(new byte[] {}, 6);
    public static final String TAG_UPLOAD = HexDecryptUtils.decrypt(new byte[] {}, 144);
    public static final String TAG_CACHE = HexDecryptUtils.decrypt(new byte[] {}, 139);

    /**
     * 读取当天缓存文件中的日志，最多返回最后100条。
     *
     * @return 日志列表
     */
    public static synchronized List<JSONObject> readLogs() {
        String today = dateFormat.format(new Date());
        String cacheFileName = String.format(fileNameFormat, today);
        File cacheFile = new File(getCacheDir(), cacheFileName);
        // Returns null, not an empty list, when today's file does not exist.
        if (!cacheFile.exists()) {
            return null;
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(cacheFile);
            bufferedReader = new BufferedReader(fileReader);
            String line = null;
            // A line that fails to decode, decrypt or parse ends the loop through the catch.
            // Records read before that line are still returned.
            while ((line = bufferedReader.readLine()) != null) {
                String plain = EventDatabase.decrypt(Codec.decode(line));
                list.add(new JSONObject(plain));
            }
        } catch (Exception e) {
            com.xiaomi.onetrack.util.Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 32), Base64DecryptUtils.decrypt(new byte[] {}, 35) + e.toString());
            e.printStackTrace();
        } finally {
            com.xiaomi.onetrack.util.IoUtils.closeQuietly(bufferedReader);
            com.xiaomi.onetrack.util.IoUtils.closeQuietly(fileReader);
        }
        //如果超过100条，则只返回最后的100条数据
        if (list.size() > 100) {
            // Appends go to the end of the file, so this keeps the newest records. For example,
            // 130 lines keep indices 30 to 129.
            list = list.subList(list.size() - 100, list.size());
        }
        if (list.size() > 0) {
            // This only ever sets the flag. An empty file leaves hasCache as it was.
            hasCache = true;
        }
        return list;
    }

    /**
     * @param tag  事件标记
     * @param data 数据
     */
    public static void appendLog(String tag, String data) {
        // Writes on the caller's thread. logAsync performs the same write through TaskExecutor.
        writeLogLine(tag, data);
    }


    private static synchronized void writeLogLine(String tag, String data) {
        String today = dateFormat.format(new Date());
        String cacheFileName = String.format(fileNameFormat, today);
        File cacheFile = new File(getCacheDir(), cacheFileName);
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            // Creates the cache directory first if it is absent, so that today's file can be
            // created inside it.
            if (!cacheFile.exists()) {
                if (cacheFile.getParentFile().exists()) {
                    cacheFile.createNewFile();
                } else {
                    new File(cacheFile.getParentFile().getAbsolutePath()).mkdirs();
                    cacheFile.createNewFile();
                }
            }
            JSONObject json = new JSONObject();
            json.put(Base64DecryptUtils.decrypt(new byte[] {}, 123), tag);
            json.put(HexDecryptUtils.decrypt(new byte[] {}, 232), data);
            byte[] encrypted = EventDatabase.encrypt(json.toString());
            // Append mode adds one line per call to whatever the file already holds. The newLine
            // below keeps one record per line for readLogs.
            fileWriter = new FileWriter(cacheFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Codec.encode(encrypted));
            bufferedWriter.newLine();
            // Set only after the write succeeded, so a failed write leaves the flag unchanged.
            hasCache = true;
        } catch (Exception e) {
            com.xiaomi.onetrack.util.Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 252), Base64DecryptUtils.decrypt(new byte[] {}, 45) + e.toString());
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes the buffered line into the file.
            com.xiaomi.onetrack.util.IoUtils.closeQuietly(bufferedWriter);
            com.xiaomi.onetrack.util.IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns the value it was given, unchanged.
     */
    public static boolean setSending(boolean value) {
        sending = value;
        return value;
    }

    private static String getCacheDir() {

        // A subdirectory of the app's internal files directory. readLogs, writeLogLine and
        // clearOldLogs all resolve their files against it.
        return AppContextProvider.getContext().getFilesDir().getAbsolutePath() + File.separator + HexDecryptUtils.decrypt(new byte[] {}, 143);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * 标记文件不存在时返回 true
     *
     * @return boolean
     */
    public static boolean isFirstLaunch() {
        File markFile = new File(AppContextProvider.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[] {}, 163));
        return !markFile.exists();
    }

    public static boolean canSend() {
        // True only when no send is running and a cache may exist.
        return !sending && hasCache;
    }

    /**
     * 异步写入日志缓存
     *
     * @param tag  事件标记
     * @param data 数据
     */
    public static void logAsync(String tag, String data) {
        TaskExecutor.execute(new LogTask(tag, data));
    }

    /**
     * 在后台读取缓存日志并交给回调
     */
    public synchronized static void sendCachedLogs(LogCallback callback) {
        // These checks run under the class lock, and sending is set before the task is queued. A
        // second call before CacheSendTask finishes therefore returns here.
        if (!canSend()) {
            return;
        }
        if (callback == null) {
            return;
        }
        // Sends only while the file checked by isFirstLaunch is absent.
        if (!isFirstLaunch()) {
            return;
        }
        sending = true;
        TaskExecutor.execute(new CacheSendTask(callback));
    }

    public static void setMarker(boolean allow) {
        // With allow true, the first file is created and the second deleted if present; false does
        // the reverse. If createNewFile throws, the delete is skipped and the error is logged with
        // the allow value.
        File markFile = new File(AppContextProvider.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[] {}, 18));
        File disableMarkFile = new File(AppContextProvider.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[] {}, 180));
        try {
            if (allow) {
                markFile.createNewFile();
                if (disableMarkFile.exists()) {
                    disableMarkFile.delete();
                }
            } else {
                disableMarkFile.createNewFile();
                if (markFile.exists()) {
                    markFile.delete();
                }
            }
        } catch (IOException e) {
            com.xiaomi.onetrack.util.Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 102), Base64DecryptUtils.decrypt(new byte[] {}, 49) + allow + Base64DecryptUtils.decrypt(new byte[] {}, 197), e);
        }
    }

    /**
     * 删除缓存文件；includeToday 为 false 时保留当天的文件
     */
    public static synchronized void clearOldLogs(boolean includeToday) {
        try {
            File baseDir = new File(getCacheDir());
            if (!baseDir.exists() || !baseDir.isDirectory()) {
                //如果日志没找到，则直接关闭标识位
                hasCache = false;
                return;
            }
            String today = dateFormat.format(new Date());
            String cacheFileName = String.format(fileNameFormat, today);
            File[] files = baseDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isFile()) {
                    continue;
                }
                // Names are compared with today's file name ignoring case. With includeToday true,
                // every regular file is deleted; subdirectories are always left alone.
                if (includeToday || !files[i].getName().equalsIgnoreCase(cacheFileName)) {
                    files[i].delete();
                }
            }
            //如果日志都清空，则关闭标识
            if (baseDir.listFiles().length == 0) {
                hasCache = false;
            }
        } catch (Exception e) {
            com.xiaomi.onetrack.util.Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 185), HexDecryptUtils.decrypt(new byte[] {}, 118) + e.toString());
            e.printStackTrace();
        }
    }

}
