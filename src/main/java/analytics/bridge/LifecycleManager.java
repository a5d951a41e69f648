package analytics.bridge;

import java.util.HashMap;

/** The behaviour counters' entry: key events go to {@link EventCache}, the foreground time to {@link UsageTimer}. */
public class LifecycleManager {

    private static LifecycleManager instance;

    public final UsageTimer timer = new UsageTimer();

    public static synchronized LifecycleManager getInstance() {
        if (instance == null) {
            instance = new LifecycleManager();
        }
        return instance;
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        EventCache.getInstance().recordEvent(eventId, params);
    }

    public void onResume() {
        timer.onResume();
    }

    public void onPause() {
        timer.onPause();
    }
}
