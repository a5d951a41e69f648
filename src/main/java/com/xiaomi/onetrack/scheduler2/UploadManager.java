/*
 * Uploads stored tracking events to a server in batches. A single instance, built lazily through
 * InstanceHolder, starts a HandlerThread whose RetryHandler receives the scheduling requests made
 * by postMessage. uploadEvents loads a batch from EventDatabase, sends it through sendBatch, and
 * deletes those rows only after the server accepts them. sendBatch serializes the JSON array,
 * GZIP-compresses it, encrypts it with a key from the ConfigManager tokens, posts the bytes and
 * reads the reply in handleResponse, which can also trigger a config refresh.
 */
package com.xiaomi.onetrack.scheduler2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.PageConfigManager;
import com.xiaomi.onetrack.config.SymmetricCipherUtils;
import com.xiaomi.onetrack.config.Codec;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadManager {

    public static final String TAG_UPLOAD = null;
    public static final String TAG_RESPONSE = null;
    public static final String TAG_COMPRESS = null;
    private static final String TAG_ENCRYPT = null;
    private static final String TAG_ERROR = null;
    private static final String TAG_STORE = null;

    /** Handler，发送事件 */
    private RetryHandler handler;


    /**
     * Private, so instances come only from InstanceHolder; the handler thread starts here, so it
     * exists before any postMessage call.
     */
    private UploadManager() {
        initThread();
    }

    /**
     * 获取上传单例。
     */
    public static UploadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The static field is created on the first getInstance call, and JVM class initialization
     * makes that creation happen once even when threads race.
     */
    public static class InstanceHolder {
        private static final UploadManager instance = new UploadManager();

        private InstanceHolder() {}

        public static UploadManager getInstance() {
            return instance;
        }
    }

    /**
     * The looper is read after start(), because getLooper waits for the started thread to prepare
     * it; every message posted later runs on this one background thread.
     */
    private void initThread() {
        // 创建Handler线程
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 109));
        // 启动线程
        handlerThread.start();
        // 创建Handler对象
        handler = new RetryHandler(handlerThread.getLooper());
    }

    /**
     * 向 RetryHandler 发送通知，上传事件
     *
     * @param batchCount    一次性上传事件的条数
     * @param isEventTracking   传给 RetryHandler 的标志
     */
    public synchronized void postMessage(int batchCount, boolean isEventTracking) {
        // Copies the field into a local so the null check and the call use the same reference.
        RetryHandler handler = this.handler;
        if (null != handler) {
            handler.scheduleMessage(batchCount, isEventTracking);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 98));
        }
    }

    /**
     * Handle HttpResponse
     *
     * @param result Data obtained after request
     * @return True if the response code is 0, otherwise false
     */
    private boolean handleResponse(String result) {
        try {
            // Throws on a reply that is not a JSON object, which the catch below turns into false.
            JSONObject jsonObject = new JSONObject(result);
            int statCode = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 111));
            // 0 上传成功，-3 配置已更新
            if (statCode == 0) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 143));
                // Only a status of 0 passes the parsed reply on to PageConfigManager.
                PageConfigManager.reportAsync(jsonObject);
                return true;
            } else if (statCode == -3) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{79, 107, 111, 109, 83, 83, 104, 77, 75, 86, 115, 101, 99, 66, 100, 43, 69, 72, 85, 61, 10}, 111), HexDecryptUtils.decrypt(new byte[]{}, 64));
                // 更新配置
                ConfigManager.getInstance().fetchConfig();
                // Returns false even though the server answered, so uploadEvents stops and the
                // batch stays stored for a later attempt with the refreshed config.
                return false;
            } else {
                // Any other status falls through to the final false, keeping the batch in the
                // database.
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 126) + statCode);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 222), e);
        }
        return false;
    }

    /**
     * 上传确保入库事件，数据库中获取后发送
     *
     * @param batchCount 一次性上传事件的条数
     * @return 只有发送失败时返回 false，此时应该停止后续操作；其余情况返回 true。
     */
    public boolean uploadEvents(int batchCount) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 32));
        // Repeats load, send and delete until nothing is left, a send fails, a delete removes
        // nothing, or the batch is marked last.
        while (true) {
            EventBatch eventBatch = EventDatabase.getInstance().loadBatch(batchCount);
            // Null means nothing is left to load, which counts as success.
            if (eventBatch == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 44) + batchCount);
                return true;
            }
            ArrayList<Long> ids = eventBatch.ids;
            // 发送事件
            boolean postResult = sendBatch(eventBatch.events);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 40) + postResult);
            if (!postResult) {
                // The rows stay in the database, so a failed batch is sent again on the next call.
                return false;
            }
            // Deleting only after a successful send means a crash in between leads to a resend
            // rather than a loss.
            int deleteCount = EventDatabase.getInstance().deleteByIds(ids);
            // Stopping here prevents the loop from repeatedly loading and sending rows that were
            // not removed.
            if (deleteCount == 0) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 144), new Throwable());
                return true;
            }
            if (eventBatch.isLast) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 137) + batchCount);
                return true;
            }
        }
    }

    /**
     * 发送事件数据到服务端
     * 发送什么数据？打点事件（JSON数组）
     * 发送结果？true 表示发送成功，false 表示发送失败
     * @param batch 打点事件（JSON数组）
     */
    private boolean sendBatch(JSONArray batch) {
        // The value from getUploadUrl is the address HttpUtils posts to.
        try {
            // 获取deviceId
            String deviceId = DeviceInfo.getInstance().getUploadUrl();
            // 获取事件，转换为字符串
            String json = batch.toString();
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 171) + json);
            // 进行GZIP压缩
            byte[] data = gzipCompress(json);
            // 进行AES加密
            data = encryptData(data);
            // If compression failed, data is null here and data.length throws, which the catch
            // below turns into false.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 74) + json.length() + Base64DecryptUtils.decrypt(new byte[]{}, 99) + data.length);
            // ***数据发送核心代码***
            String result = HttpUtils.postBytes(deviceId, data);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 242) + result);

            // A null or empty reply counts as a failed send without calling handleResponse.
            if (!TextUtils.isEmpty(result)) {
                return handleResponse(result);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 182), e);
        }
        return false;
    }


    private static byte[] gzipCompress(String data) {
        ByteArrayOutputStream outputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            // The uncompressed byte length is only an initial capacity; the buffer still grows if
            // the compressed output is larger.
            outputStream = new ByteArrayOutputStream(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 178)).length);
            gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 126)));
            // finish() writes the remaining deflate data and the GZIP trailer; without it
            // toByteArray would return an incomplete stream.
            gzipOutputStream.finish();
            return outputStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 108) + e.toString());
        } finally {
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(gzipOutputStream);
        }
        // Null signals a compression failure to encryptData, which checks for it.
        return null;
    }

    private byte[] encryptData(byte[] input) {
        if (input == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 233));
            return null;
        }
        // The key is the first ConfigManager token decoded by Codec; any exception raised here
        // reaches the catch in sendBatch.
        return SymmetricCipherUtils.encryptBytes(input, Codec.decode(ConfigManager.getInstance().getTokens()[0]));
    }
}
