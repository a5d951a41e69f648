/*
 * Lazily loaded singleton that holds three server addresses. getInstance triggers load, which
 * reads each key through ActivityTracker.getInstance with the app context, and updateConfig can
 * later overwrite the values from a JSON object. All access is synchronized on the one instance.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.event2.AppContextProvider;

import app.common.util.system.support.ActivityTracker;

import org.json.JSONObject;

/**
 * The tracker's server addresses, read from the manifest meta-data {@code onetrack_upload_url},
 * {@code onetrack_config_url} and {@code onetrack_base_url}; a cloud config may replace them.
 */
public final class DeviceInfo {

    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private String uploadUrl;
    private String configUrl;
    private String baseUrl;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        INSTANCE.load();
        return INSTANCE;
    }

    private synchronized void load() {
        // The load counts as done once uploadUrl is non-null. If that lookup gives null, every
        // later getInstance call repeats all three lookups.
        if (uploadUrl != null) {
            return;
        }
        Context context = AppContextProvider.getContext();
        uploadUrl = ActivityTracker.getInstance(context, "onetrack_upload_url");
        configUrl = ActivityTracker.getInstance(context, "onetrack_config_url");
        baseUrl = ActivityTracker.getInstance(context, "onetrack_base_url");
    }

    public synchronized String getUploadUrl() {
        return uploadUrl;
    }

    public synchronized String getConfigUrl() {
        return configUrl;
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** Takes the addresses that a cloud config names. */
    public synchronized void updateConfig(JSONObject config) {
        // optString keeps the current address when a key is absent, so a config that names only
        // base_url changes just that address.
        uploadUrl = config.optString("upload_url", uploadUrl);
        configUrl = config.optString("config_url", configUrl);
        baseUrl = config.optString("base_url", baseUrl);
    }
}
