/*
 * A singleton, reached through instance or getDeviceInfo; getCount reads the stored count, which
 * is 0 when it has never been written.
 */
package app.common.util.system.support;

/** Counts the app's starts: {@link #init()} adds one per process, kept in {@link PrefsStore}. */
public final class ResourceUtils2 {

    private static final String KEY_COUNT = "launch_count";
    private static final ResourceUtils2 INSTANCE = new ResourceUtils2();

    private boolean counted;

    private ResourceUtils2() {
    }

    public static ResourceUtils2 instance() {
        return INSTANCE;
    }

    public static ResourceUtils2 getDeviceInfo() {
        return INSTANCE;
    }

    public synchronized void init() {
        // The counted flag turns repeated init calls into no-ops, so a stored 3 becomes 4 however
        // often init runs in this process.
        if (!counted) {
            counted = true;
            PrefsStore.putInt(KEY_COUNT, getCount() + 1);
        }
    }

    public int getCount() {
        return PrefsStore.getInt(KEY_COUNT, 0);
    }
}
