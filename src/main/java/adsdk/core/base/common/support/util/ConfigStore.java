/*
 * Wraps one private SharedPreferences file. The file is opened through AppConfig.getContext, so
 * AppConfig.init must have run before a ConfigStore is constructed.
 */
package adsdk.core.base.common.support.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来存取各种配置项
 */
public class ConfigStore {
    public SharedPreferences sharedPreferences;

    public ConfigStore(String fileName) {
        sharedPreferences = AppConfig.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String fallback) {
        // Returns fallback when the key is absent. A key that was stored with another type throws
        // ClassCastException.
        return sharedPreferences.getString(key, fallback);
    }

    public void putLong(String key, long value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // a put already sees the new value.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in this store's file only; other files are untouched.
        editor.clear();
        editor.apply();
    }

    public int getInt(String key, int fallback) {
        return sharedPreferences.getInt(key, fallback);
    }

    public long getLong(String key, long fallback) {
        return sharedPreferences.getLong(key, fallback);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
