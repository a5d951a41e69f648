/*
 * Builds a list of Event objects from a JSON string, on top of the EventData fields set from the
 * constructor arguments. The constructor records name, channel, package and creation time. It then
 * reads a nested object from the body, stores the whole body as extras, and takes the type from
 * ConfigManager with 0 as the default. Next, parseEvents turns each non-empty entry of the nested
 * object's events array into an Event, and finally that array is removed. Any exception in the
 * constructor is logged, keeping whatever was set before it, and getEvents may stay null.
 */
package com.xiaomi.onetrack.storage.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量事件数据类
 * 解析传入的json，并设置EventData数据
 */
public class EventBatch extends EventData {
    private static final String logTag = null;
    private List<Event> events = null;

    public EventBatch(String eventName, String packageName, String channel, String eventJson) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setPackageName(packageName);
            setCreateTime(System.currentTimeMillis());
            JSONObject body = new JSONObject(eventJson);
            // getJSONObject throws when the key is absent, which ends construction here with
            // events left null.
            JSONObject eventList = body.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 53));
            setExtras(body);
            setType(ConfigManager.getInstance().getInt(eventName, channel, Base64DecryptUtils.decrypt(new byte[]{}, 171), 0));
            parseEvents(eventList);
            // This must run after parseEvents, because it deletes the events array that
            // parseEvents reads.
            stripEventList(eventList);
        } catch (Exception e) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                    Base64DecryptUtils.decrypt(new byte[]{}, 53) + e.toString());
        }
    }

    private void stripEventList(JSONObject obj) {
        if (obj == null) {
            return;
        }
        if (obj.has(EventData.Keys.EVENTS)) {
            obj.remove(EventData.Keys.EVENTS);
        }
    }

    public List<Event> getEvents() {
        return events;
    }

    /**
     * events stays null for a null object, a missing or non-array events value, or an empty array.
     * Otherwise events becomes a new list, which is empty if every entry is empty.
     */
    public void parseEvents(JSONObject eventList) {
        if (eventList == null) {
            return;
        }
        try {
            JSONArray array = eventList.optJSONArray(EventData.Keys.EVENTS);
            if (array == null) {
                return;
            }
            // 保证数组至少有一条数据
            if (array.length() > 0) {
                // 在事件后面加上唯一标识
                ArrayList<Event> list = new ArrayList<Event>();
                for (int i = 0; i < array.length(); i++) {
                    // optString returns each entry as text, so non-string entries such as nested
                    // objects are turned into strings rather than skipped.
                    String e = array.optString(i);
                    if (!TextUtils.isEmpty(e)) {
                        // A suffix plus a random UUID is appended only when the entry contains the
                        // first marker and lacks the second. The third marker picks which of the
                        // two suffixes is used.
                        if (e.contains(Base64DecryptUtils.decrypt(new byte[]{}, 13))
                                && !e.contains(HexDecryptUtils.decrypt(new byte[]{}, 26))) {
                            if (e.contains(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
                                e = e + Base64DecryptUtils.decrypt(new byte[]{}, 200) + UUID.randomUUID().toString();
                            } else {
                                e = e + Base64DecryptUtils.decrypt(new byte[]{}, 119) + UUID.randomUUID().toString();
                            }
                        }
                        Event event = new Event();
                        // The fields are crossed. The Event's package name gets the batch event
                        // name, content gets the channel, session id gets the batch package name,
                        // and the event name gets the entry text, so isValid depends on those
                        // three sources.
                        event.setPackageName(getEventName());
                        event.setContent(getChannel());
                        event.setTimestamp(getCreateTime());
                        event.setSessionId(getPackageName());
                        event.setEventName(e);
                        list.add(event);
                    }
                }
                this.events = list;
            }
        } catch (Throwable e) {
            // Throwable is caught, and the list is assigned only at the end, so any error leaves
            // events as it was before the call.
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 29),
                    Base64DecryptUtils.decrypt(new byte[]{}, 252) + e.getMessage());
        }
    }
}
