/*
 * Holds the plugin-wide singleton with the application context and a ConfigManager built from the
 * startup settings. init replaces both; before init the context is null and the config reads from
 * an empty JSON object. Several getters return the same ConfigManager under different names or
 * types. The inner helper classes are created fresh on each call and read the outer context, so
 * they depend on init having run.
 */
package com.qq.e.comm.plugin.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.core.config.ConfigReader;

import org.json.JSONObject;

/** The ad plugin's context: the app context and the settings it was started with. */
public class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();

    private volatile Context context;
    private volatile ConfigManager config = new ConfigManager(new JSONObject(), "");
    private volatile boolean initialized;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context, JSONObject settings) {
        // Keeps the application context rather than the passed one, so no activity is held. The
        // package name becomes the config's store key, and null settings become an empty object.
        this.context = context.getApplicationContext();
        this.config = new ConfigManager(settings == null ? new JSONObject() : settings, this.context.getPackageName());
        // initialized is set last, so Environment reports INITIALIZED only once the context and
        // config are in place.
        initialized = true;
    }

    public Context getContext() {
        return context;
    }

    public Context getApplicationContext() {
        return context;
    }

    public ConfigManager getConfig() {
        return config;
    }

    public ConfigManager getSettings() {
        return config;
    }

    public ConfigReader getConfigReader() {
        return config;
    }

    public ConfigManager getConfigManager() {
        return config;
    }

    public SdkConfig getSdkConfig() {
        return new SdkConfig();
    }

    public ConfigStore getConfigStore() {
        return new ConfigStore();
    }

    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public Environment getEnvironment() {
        return new Environment();
    }

    public TimeProvider getTimeProvider() {
        return new TimeProvider();
    }

    public class SdkConfig {
        /** Service-state checks need the phone permission. */
        public boolean isServiceStateCheckEnabled() {
            // Returns false before init, while context is still null.
            return context != null && context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
    }

    /** Keeps the last value the plugin collected at start (the user agent, or the app-info payload). */
    public class ConfigStore {
        public void save(String value) {
            // Writes under the single key "ua", so each save replaces the previous value, whatever
            // it held.
            prefs().edit().putString("ua", value).apply();
        }

        private SharedPreferences prefs() {
            return context.getSharedPreferences("qq_plugin_config", Context.MODE_PRIVATE);
        }
    }

    public class DeviceInfo {
        /** The package of the store that installed the app, if any. */
        public String getStoreName() {
            try {
                // A runtime failure of the lookup, including the null context before init, yields
                // null. An app not installed by a store also yields null.
                return context.getPackageManager().getInstallerPackageName(context.getPackageName());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    public class Environment {
        public Status getStatus() {
            return initialized ? Status.INITIALIZED : Status.NOT_INITIALIZED;
        }
    }

    public enum Status {
        NOT_INITIALIZED(0), INITIALIZED(1);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class TimeProvider {
        /** Seconds since the epoch. */
        public int getCurrentTime() {
            // Truncates to whole seconds before the int cast. For example, 1700000000500 ms gives
            // 1700000000.
            return (int) (System.currentTimeMillis() / 1000L);
        }
    }
}
