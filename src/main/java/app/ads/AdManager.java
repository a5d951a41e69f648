/*
 * A singleton whose init is synchronized and guarded by the initialized flag, so only its first
 * call pushes the debug flag to AppConfig and sets up the cache. getResourceCache returns the
 * cache singleton whether or not init ran. clearAll clears that cache's disk store.
 */
package app.ads;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import app.sdk.core.internal.common.resource.cache.PlaceholderStub;
import app.common.util.system.logging.LogManager;
import app.common.util.system.support.Logger3;

/** The app's hold on the ad SDK: its debug switch, and the creative cache ({@link PlaceholderStub}) in the app's cache dir. */
public final class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    /**
     * These fields are volatile, so isInitialized and setDebug work without taking the lock.
     */
    private volatile boolean initialized;
    private volatile boolean debug;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        // The debug value reaches AppConfig only when setDebug ran before init. The forced
        // logging, however, switches at once.
        AppConfig.setDebug(debug);
        PlaceholderStub.init(AppConfig.getContext());
        initialized = true;
        Logger3.d(TAG, "ad sdk initialized, debug=" + debug);
    }

    public void setDebug(boolean enabled) {
        debug = enabled;
        LogManager.getInstance().setForceLog(enabled);
    }

    public synchronized void clearAll() {
        if (getResourceCache() != null) {
            ((sdk.core.base.common.internal.download.cache.DiskCacheManager) getResourceCache().orderManager).clear();
        }
        Logger3.d(TAG, "ad cache cleared");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public ResourceCache getResourceCache() {
        return PlaceholderStub.getInstance();
    }
}
