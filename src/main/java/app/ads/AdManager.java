package app.ads;

import java.io.File;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.internal.common.base.core.cache.resource.OrderManager;
import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import adsdk.internal.common.base.core.cache.resource.ResourceDownloader;
import app.common.util.system.logging.LogManager;
import app.common.util.system.support.Logger3;

/** The app's hold on the ad SDK: its debug switch, and the asset cache in the app's cache dir. */
public final class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    private volatile boolean initialized;
    private volatile boolean debug;
    private OrderManager files;
    private ResourceCache resourceCache;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        AppConfig.setDebug(debug);
        files = new OrderManager(new File(AppConfig.getContext().getCacheDir(), "mimo_res"));
        resourceCache = new ResourceCache(files, new ResourceDownloader());
        initialized = true;
        Logger3.d(TAG, "ad sdk initialized, debug=" + debug);
    }

    public void setDebug(boolean enabled) {
        debug = enabled;
        LogManager.getInstance().setForceLog(enabled);
    }

    public synchronized void clearAll() {
        if (files != null) {
            files.clear();
        }
        Logger3.d(TAG, "ad cache cleared");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public ResourceCache getResourceCache() {
        return resourceCache;
    }
}
