/*
 * Holds one shared long value in adInfo, starting at 0, through a lazily created instance.
 */
package lib.sdk.core.network.stats;

public class StatsHolder {
    public static StatsHolder resourceCache;
    public long adInfo = 0L;

    public static StatsHolder getInstance() {
        if (resourceCache == null) {
            resourceCache = new StatsHolder();
        }
        return resourceCache;
    }
}
