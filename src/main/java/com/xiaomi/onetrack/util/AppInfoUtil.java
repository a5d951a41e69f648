/*
 * Static accessors over one preferences file named onetrack_prefs, which is looked up through
 * AppContextProvider's context on every call, so AppContextProvider.init must run first. Getters
 * fall back to "" or 0 when a key is absent, and each setter writes one key.
 */
package com.xiaomi.onetrack.util;

import android.content.SharedPreferences;
import android.os.Process;

import com.xiaomi.onetrack.event2.AppContextProvider;

/** The tracker's stored state, in one SharedPreferences file. */
public final class AppInfoUtil {

    private static final String PREFS = "onetrack_prefs";

    private AppInfoUtil() {
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return AppContextProvider.getContext().getSharedPreferences(PREFS, 0);
    }

    public static String getCloudConfig() {
        return prefs().getString("cloud_config", "");
    }

    public static void setCloudConfig(String json) {
        // apply() updates the in-memory copy at once and writes to disk asynchronously, so a read
        // made right after already sees the new value.
        prefs().edit().putString("cloud_config", json).apply();
    }

    public static long getNextFetchTime() {
        return prefs().getLong("next_fetch_time", 0);
    }

    public static void setNextFetchTime(long time) {
        prefs().edit().putLong("next_fetch_time", time).apply();
    }

    public static void setConfigVersion(String version) {
        prefs().edit().putString("config_version", version).apply();
    }

    public static String getEncryptedConfig() {
        return prefs().getString("encrypted_config", "");
    }

    public static void saveEncryptedConfig(String config) {
        prefs().edit().putString("encrypted_config", config).apply();
    }

    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong("last_update_time", time).apply();
    }

    public static void updateLastEventTime(long time) {
        prefs().edit().putLong("last_event_time", time).apply();
    }

    public static String getExtraKey() {
        return prefs().getString("extra_key", "");
    }

    public static String getExtraValue() {
        return prefs().getString("extra_value", "");
    }

    public static String getLocalKey() {
        return prefs().getString("local_key", "");
    }

    public static void setLocalKey(String key) {
        // Unlike the other setters this one uses commit(), which writes synchronously, so the
        // generated key is on disk before the call returns.
        prefs().edit().putString("local_key", key).commit();
    }

    /** The process name and id of this process. */
    public static String getProcessInfo() {
        // Example: a process named "app.pkg:remote" with pid 4321 gives "app.pkg:remote:4321".
        return AppContextProvider.getProcessName() + ":" + Process.myPid();
    }
}
