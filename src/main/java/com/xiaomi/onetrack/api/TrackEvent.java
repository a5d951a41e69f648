/*
 * Immutable value that holds one event's name, one extra name/value pair, the app id and the
 * channel, stamped with its creation time. The getters return the stored fields unchanged, and
 * nothing is validated, so any of the strings may be null.
 */
package com.xiaomi.onetrack.api;

/** One event as a host hands it in. */
public class TrackEvent {

    private final String eventName;
    private final String extraName;
    private final String extraValue;
    private final long timestamp;
    private final String appId;
    private final String channel;

    public TrackEvent(String eventName, String extraName, String extraValue, String appId, String channel) {
        this.eventName = eventName;
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.appId = appId;
        this.channel = channel;
        // The time is taken here, in wall-clock milliseconds, so it records when this object was
        // built, not when it is stored or sent.
        this.timestamp = System.currentTimeMillis();
    }

    public String getEventName() {
        return eventName;
    }

    public String getExtraName() {
        return extraName;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
