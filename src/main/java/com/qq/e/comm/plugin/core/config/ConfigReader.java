/*
 * Wraps a JSON settings object. Lookups that take a placement id look first in the nested object
 * named by that id, then at the top level, then fall back to the default. Several same-shaped
 * methods just forward to getInt or getString.
 */
package com.qq.e.comm.plugin.core.config;

import org.json.JSONObject;

/** Reads the plugin's settings: top-level values, and per-placement values under the placement's id. */
public class ConfigReader {

    private final JSONObject settings;
    private final String storeKey;

    public ConfigReader(JSONObject settings, String storeKey) {
        this.settings = settings;
        this.storeKey = storeKey;
    }

    public int getInt(String key, int defValue) {
        return settings.optInt(key, defValue);
    }

    public int getInteger(String key, int defValue) {
        return getInt(key, defValue);
    }

    /** The placement's own value when it has one, else the top-level value, else the default. */
    public int getInt(String key, String posId, int defValue) {
        JSONObject placement = posId == null ? null : settings.optJSONObject(posId);
        // For example, with {"t":1,"p1":{"t":5}}, getInt("t","p1",0) gives 5 and
        // getInt("t","p2",0) gives 1. A placement value that is not a number yields defValue, not
        // the top-level value.
        return placement != null && placement.has(key) ? placement.optInt(key, defValue) : getInt(key, defValue);
    }

    public int getPlacementInt(String key, String posId, int defValue) {
        return getInt(key, posId, defValue);
    }

    public int checkFlag(String key, String posId, int defValue) {
        return getInt(key, posId, defValue);
    }

    public String getString(String key) {
        // Returns null only when the key is absent. A present value that is not a string comes
        // back in text form, so the number 5 gives "5".
        return settings.has(key) ? settings.optString(key) : null;
    }

    public String getString(String key, String defValue) {
        return settings.has(key) ? settings.optString(key) : defValue;
    }

    public String getString(String key, String posId, String defValue) {
        JSONObject placement = posId == null ? null : settings.optJSONObject(posId);
        return placement != null && placement.has(key) ? placement.optString(key) : getString(key, defValue);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getStoreKey() {
        return storeKey;
    }
}
