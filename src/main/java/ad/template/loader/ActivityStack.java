package ad.template.loader;

import java.util.ArrayList;
import java.util.List;

import adsdk.core.ad.manager.GameAdPlugin;
import app.tree.node.visit.InitAgent;

/**
 * The ad plugin's init state for the position dispatcher: requests made before the plugin's init agent has set the
 * ad SDKs up wait here and go on once it has.
 */
public class ActivityStack {
    private boolean initialized;
    private final List<NetworkCallback> waiting = new ArrayList<>();

    /** The init state of the plugin that the app created. */
    public static ActivityStack deferredInitDone() {
        return ((InitAgent) GameAdPlugin.instance.baseInitAgent).state;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void request(String posId, NetworkCallback callback) {
        synchronized (this) {
            if (!initialized) {
                waiting.add(callback);
                return;
            }
        }
        callback.onSuccess();
    }

    public void setInitialized() {
        List<NetworkCallback> ready;
        synchronized (this) {
            initialized = true;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (NetworkCallback callback : ready) {
            callback.onSuccess();
        }
    }

    public interface NetworkCallback {
        void onSuccess();
    }
}
