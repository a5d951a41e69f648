/*
 * Runs in the background to hand each cached log record to a callback as a pair of strings, then
 * deletes all cache files, today's included.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.LogCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * 读取缓存日志交给回调，然后清空全部缓存文件。
 */
public final class CacheSendTask implements Runnable {

    public final LogCallback callback;

    public CacheSendTask(LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> list = LogFileCache.readLogs();
            if (list != null && list.size() > 0) {
                for (JSONObject json : list) {
                    String channel = json.optString(HexDecryptUtils.decrypt(new byte[] {}, 224));
                    String event = json.optString(Base64DecryptUtils.decrypt(new byte[] {}, 136));
                    callback.onLog(channel, event);
                }
            }
            // This runs even when the list is null or empty. Files from earlier days are deleted
            // too, although readLogs only reads today's file.
            LogFileCache.clearOldLogs(true);
        } catch (Exception e) {
            com.xiaomi.onetrack.util.Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 44), HexDecryptUtils.decrypt(new byte[] {}, 69) + e.toString());
        }
        // This sits outside the try, so the flag is cleared after any exception. Otherwise canSend
        // would stay false and no later send could start.
        LogFileCache.setSending(false);
    }
}
