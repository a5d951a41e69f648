package app.ads;

import app.common.util.system.logging.LogManager;
import app.common.util.system.support.Logger3;

/** Holds the ad SDK's start-up state for the app. */
public final class AdManager {

    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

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
        initialized = true;
        Logger3.d(TAG, "ad sdk initialized, debug=" + debug);
    }

    public void setDebug(boolean enabled) {
        debug = enabled;
        LogManager.getInstance().setForceLog(enabled);
    }

    public synchronized void clearAll() {
        Logger3.d(TAG, "ad cache cleared");
    }

    public boolean isInitialized() {
        return initialized;
    }
}
