/*
 * Counts analytics events in PrefsStore and notifies one listener. trackEvent is the entry point.
 * For a single accepted event name, it bumps a per-type counter and then a per-name result
 * counter. Last, it calls the listener if the event is in the pending list. The listener and the
 * pending list reach this singleton through EventCache, so both must be set before trackEvent for
 * the callback to fire.
 */
package analytics.bridge;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.util.system.support.Logger3;
import app.common.util.system.support.PrefsStore;

/**
 * 事件统计
 */
public class EventTracker {

    public EventCache.Callback listener;
    public ArrayList<String> pendingEvents;
    
    public static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * 记录事件
     */
    public final void recordEvent(HashMap<String, String> params) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 30) + params);

        String eventName = params.get(HexDecryptUtils.decrypt(new byte[]{}, 16));
        String result = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        // Only a non-empty result that differs from one decrypted value is counted, so a missing
        // result leaves the counter as it is. The count is read under one prefixed key and
        // written, plus one, under a key built by a separate decrypt call.
        if (!TextUtils.isEmpty(result) && !Base64DecryptUtils.decrypt(new byte[]{}, 87).equals(result)) {
            int total = PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 185) + eventName, 0);
            PrefsStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 40) + eventName, total + 1);
        }
    }


    /**
     * 跟踪事件
     */
    public void trackEvent(String event, HashMap<String, String> params) {

        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 33) + event +
                Base64DecryptUtils.decrypt(new byte[]{}, 35) + params);

        String eventName = HexDecryptUtils.decrypt(new byte[]{}, 15);
        // Any other event name, or null params, is only logged.
        if (eventName.equals(event) && params != null) {
            incrementCount(params);

            recordEvent(params);

            if (pendingEvents != null && pendingEvents.contains(event)) {
                if (listener != null) {
                    listener.onEvent(event, params);
                }
            }
        }
    }

    /**
     * 处理次数
     */
    public final void incrementCount(HashMap<String, String> params) {
        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 144), HexDecryptUtils.decrypt(new byte[]{}, 48) + params);
        String eventType = params.get(HexDecryptUtils.decrypt(new byte[]{}, 75));
        String key = HexDecryptUtils.decrypt(new byte[]{}, 27) + eventType;
        int currentCount = PrefsStore.getInt(key, 0);
        PrefsStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 243) + eventType, currentCount + 1);
    }

    public void setListener(EventCache.Callback callback) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 61) + callback);
        // A null callback is ignored, so once a listener is set, this method cannot clear it.
        if (callback != null) {
            this.listener = callback;
        }
    }

    public void setPendingEvents(ArrayList<String> events) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 209) + String.valueOf(events));
        // A null or empty list keeps the previous one. A non-empty list is stored by reference, so
        // later changes by the caller alter which events notify.
        if (events != null && events.size() > 0) {
            this.pendingEvents = events;
        }
    }
}
