/*
 * Runs event uploads on a given Looper, keyed by message type, and retries failed uploads with a
 * growing delay. The constructor registers a NetworkChangeReceiver whose callbacks run on this
 * handler's thread. handleMessage checks OneTrackConfig first, then uploads the message's type. If
 * that upload fails, it queues one retry message. Each retry uploads type 2 and doubles
 * currentDelay on failure, up to 20 minutes, or resets it to 10 seconds on success.
 * scheduleMessage drops new requests while a retry is pending, so that one retry chain and the
 * per-type upload messages do not pile up.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String TAG = null;
    private static final int FAST_INTERVAL = 5 * 1000;     // 5s
    private static final int MEDIUM_INTERVAL = 15 * 1000;  // 15s
    private static final int LONG_INTERVAL = 20 * 60 * 1000; // 20min

    private final int retryWhat = 1000;
    private final int defaultDelay = 10000;
    private final int maxDelay = LONG_INTERVAL;
    private int currentDelay = 10000;

    /**
     * Reached from outside only through getReceiverRegistered, which hands out this handler's flag
     * itself rather than its value.
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContextProvider.getContext());
    }

    public static AtomicBoolean getReceiverRegistered(RetryHandler handler) {
        return handler.receiverRegistered;
    }

    private void registerReceiver(Context context) {
        // With no application context the receiver is never registered and no error is logged.
        if (context == null) return;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 222));
            // Passing this handler as the scheduler makes the receiver's onReceive run on this
            // handler's Looper, the same thread as handleMessage.
            context.registerReceiver(receiver, intentFilter, null /* broadcastPermission */, this /* scheduler */);
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 216),
                    Base64DecryptUtils.decrypt(new byte[]{}, 15) + e);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // If any of the three checks fails, the message is dropped and no retry is queued, so
        // nothing is uploaded until something schedules it again.
        if (!OneTrackConfig.isReportable() || !OneTrackConfig.isReady() || OneTrackConfig.isDisabled()) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 177),
                    HexDecryptUtils.decrypt(new byte[]{}, 185) + OneTrackConfig.isReportable() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 79) + OneTrackConfig.isReady() +
                            Base64DecryptUtils.decrypt(new byte[]{}, 116) + OneTrackConfig.isDisabled());
            return;
        }

        int type = msg.what;

        // Retry message: upload again with backoff.
        if (type == retryWhat) {
            scheduleRetry();
            return;
        }

        // Every what other than retryWhat is passed unchanged to uploadEvents as the event type.
        boolean result = UploadManager.getInstance().uploadEvents(type);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 237),
                HexDecryptUtils.decrypt(new byte[]{}, 181) + result
                        + Base64DecryptUtils.decrypt(new byte[]{}, 19) + type);
        if (!result) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 217),
                    HexDecryptUtils.decrypt(new byte[]{}, 34));
            // A failure while a retry is already pending leaves that retry's timing alone rather
            // than queuing a second one.
            if (!hasMessages(retryWhat)) {
                // The first retry uses currentDelay as it stands, 10000 ms after a reset, without
                // doubling it.
                sendEmptyMessageDelayed(retryWhat, currentDelay);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 184),
                        HexDecryptUtils.decrypt(new byte[]{}, 127) + currentDelay);
            }
        }
    }

    private void scheduleRetry() {
        // The retry always uploads type 2, whatever type failed first.
        boolean result = UploadManager.getInstance().uploadEvents(2);
        if (!result) {
            // Clears any retry queued in the meantime, so at most one retry message is pending.
            removeMessages(retryWhat);
            currentDelay *= 2; // exponential backoff
            // From 10000 the delays run 20000, 40000, … 640000, then 1280000 is capped to 1200000,
            // and every later doubling is capped again.
            if (currentDelay > maxDelay) currentDelay = maxDelay;
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 122),
                    Base64DecryptUtils.decrypt(new byte[]{}, 103) + currentDelay);
            sendEmptyMessageDelayed(retryWhat, currentDelay);
        } else {
            currentDelay = defaultDelay; // reset
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 148),
                    HexDecryptUtils.decrypt(new byte[]{}, 249));
        }
    }

    /**
     * Schedules an upload message for the given type. While a retry message is pending,
     * the request is discarded; a pending message of the same type is kept unless forced.
     * @param type message type
     * @param forceReport send immediately, replacing a pending message of this type
     */
    public void scheduleMessage(int type, boolean forceReport) {
        if (hasMessages(retryWhat)) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 189),
                    HexDecryptUtils.decrypt(new byte[]{}, 2) + type);
            return;
        } else {
            if (forceReport) {
                // only remove event message
                removeMessages(type);
            }

            if (!hasMessages(type)) {
                // using configured delay time
                long delay = forceReport ? 0L : OneTrackConfig.getIntervalMillis(type);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 74),
                        Base64DecryptUtils.decrypt(new byte[]{}, 106) + type
                                + HexDecryptUtils.decrypt(new byte[]{}, 15) + delay);
                scheduleDelayed(type, delay);
            }
        }
    }

    private void scheduleDelayed(int type, long delay) {
        // Keeps at most one message of this type queued.
        removeMessages(type);
        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 158),
                Base64DecryptUtils.decrypt(new byte[]{}, 190) + type
                        + HexDecryptUtils.decrypt(new byte[]{}, 33) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    public void startWorker() {
        TaskExecutor.execute(new RetryHandlerTask(this));
    }
}
