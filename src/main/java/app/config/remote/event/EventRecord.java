package app.config.remote.event;

import org.json.JSONObject;

/** Reads a config entry's fields, with a default for a missing or mistyped one. */
public final class EventRecord {

    private EventRecord() {
    }

    public static String readString(JSONObject json, String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    public static int readInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }
}
