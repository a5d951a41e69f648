/*
 * Runs once through the network receiver. It starts the retry handler's worker and then checks
 * connectivity. When the device is online, it queues upload messages for types 0, 1 and 2, each
 * after its configured interval.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 检查网络状态, 若网络连接成功, 则安排几种事件的发送.
 */
public class StartupCheckTask implements Runnable {
    public final NetworkChangeReceiver owner;

    public StartupCheckTask(NetworkChangeReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This call sits outside the try, so an exception thrown here is not caught by this
        // method.
        owner.retryHandler.startWorker();

        try {
            int[] eventTypes = {0, 1, 2};
            boolean connected = NetworkUtils.isNetworkConnected();
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{83, 35, 79, 32, 65, 37, 113, 24, 117, 16, 98}, 6),
                    HexDecryptUtils.decrypt(new byte[]{}, 67) + connected);
            if (connected) {
                for (int type : eventTypes) {
                    int delay = OneTrackConfig.getIntervalMillis(type);
                    // A type that is already queued keeps its existing timing. Unlike
                    // scheduleMessage, this does not check for a pending retry, so uploads are
                    // queued even during backoff.
                    if (!owner.retryHandler.hasMessages(type)) {
                        owner.retryHandler.sendEmptyMessageDelayed(type, delay);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 167),
                    HexDecryptUtils.decrypt(new byte[]{}, 220) + e);
        }
    }
}
