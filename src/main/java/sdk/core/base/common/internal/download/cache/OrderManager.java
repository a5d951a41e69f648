/*
 * Key-based contract for finding, reading, opening for write and releasing cached files.
 */
package sdk.core.base.common.internal.download.cache;

public interface OrderManager {
    public String buildPath(String Key);

    public String read(String Key);

    public String open(String Key);

    public boolean release(String Key, boolean success);

}
