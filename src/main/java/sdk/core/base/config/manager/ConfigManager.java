package sdk.core.base.config.manager;

import android.app.Application;

import app.ads.util.system.ConfigStore;
import app.launcher.AppContext;

/**
 * The SDK's settings holder: the app, and the settings that the SDK's config server gives. That server is not part
 * of this app, so {@link #load()} has none and the app's own settings file is read instead (see SystemUtils).
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public volatile ConfigStore config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return (Application) AppContext.getContext().getApplicationContext();
    }

    public ConfigStore load() {
        return config;
    }
}
