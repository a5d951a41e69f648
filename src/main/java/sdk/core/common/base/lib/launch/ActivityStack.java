/*
 * Factory that hands out an ActivityUtils as the PlaceholderStub launcher implementation.
 */
package sdk.core.common.base.lib.launch;

public class ActivityStack {
    public static PlaceholderStub create() {
        return new ActivityUtils();
    }
}
