/*
 * Gives read access to per-event counters, times and flags kept in PrefsStore, and passes writes,
 * the pending-event list and the callback on to the EventTracker singleton. Every read key is a
 * prefix from a decrypt call joined with the event name. Missing entries fall back to 0, -1 or
 * false.
 */
package analytics.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.util.system.support.PrefsStore;

/**
 * 事件缓存
 */
public class EventCache {

    public static EventCache instance;

    /**
     * Creates one shared instance on the first call, and every later call returns that same
     * object.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    public int getCount(String eventType) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 193) + eventType;
        return PrefsStore.getInt(key, 0);
    }

    public int getDailyCount(String eventType) {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 74) + eventType;
        return PrefsStore.getInt(key, 0);
    }

    public long getLastTime(String event) {
        // Returns -1 when no time has been stored for the event, so callers can tell "never" apart
        // from a recorded time.
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 96) + event;
        return PrefsStore.getLong(key, -1L);
    }

    public boolean hasShown(String event) {
        String key = HexDecryptUtils.decrypt(new byte[]{}, 27) + event;
        return PrefsStore.getBoolean(key, false);
    }

    public void savePendingEvents(ArrayList<String> events) {
        EventTracker.getInstance().setPendingEvents(events);
    }

    public void recordEvent(final String eventType, final HashMap<String, String> params) {
        EventTracker.getInstance().trackEvent(eventType, params);
    }

    public void setListener(Callback listener) {
        EventTracker.getInstance().setListener(listener);
    }

    public interface Callback {
        void onEvent(String event, HashMap<String, String> params);
    }

}
