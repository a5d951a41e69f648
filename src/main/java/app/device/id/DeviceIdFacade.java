/*
 * Wraps a LogSettingsEntry that is chosen when the object is built and forwards each string lookup
 * to it. With no entry, every lookup gives the empty string.
 */
package app.device.id;

import app.util.base.model.singleton.PlaceholderStub;
import app.common.util.system.support.LogSettingsEntry;
import app.sdk.core.device.state.ActivityStack;

public class DeviceIdFacade extends PlaceholderStub {
    public LogSettingsEntry adInfo = null;

    public DeviceIdFacade() {
        // The entry is chosen once here from ActivityStack.isRestricted().getSplitNames(). Each
        // later call uses whatever adInfo holds at that time.
        this.adInfo = LogSettingsEntry.getInstance(ActivityStack.isRestricted().getSplitNames());
    }

    //======== 单例 ========

    public static DeviceIdFacade getInstance() {
        // The cast assumes the parent's class-keyed getInstance hands back a DeviceIdFacade for
        // this class key.
        return (DeviceIdFacade) PlaceholderStub.getInstance(DeviceIdFacade.class);
    }

    public static DeviceIdFacade getConfig() {
        return getInstance();
    }

    /** The packed config's value for the key, else the key itself. */
    public String getValue(String key) {
        return resourceCache(key);
    }

    // ======== 委托方法 ========

    public String downloadCallback(String packageName, boolean enabled) {
        // The delegate names do not match their targets: downloadCallback calls loadListener,
        // loadListener calls findValue, and resourceCache calls downloadCallback. Trace calls by
        // target, not by name.
        return adInfo == null ? "" : adInfo.loadListener(packageName, enabled);
    }

    public String loadListener(String packageName, String previewUrl) {
        return adInfo == null ? "" : adInfo.findValue(packageName, previewUrl);
    }

    public String resourceCache(String firebaseKey) {
        return adInfo == null ? "" : adInfo.downloadCallback(firebaseKey);
    }
}
