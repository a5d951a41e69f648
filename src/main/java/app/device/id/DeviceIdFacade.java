package app.device.id;

import app.sdk.core.base.singleton.Singleton;
import app.sdk.core.base.util.LogSettingsEntry;
import app.sdk.core.device.state.ActivityStack;

public class DeviceIdFacade extends Singleton {
    public LogSettingsEntry adInfo = null;

    public DeviceIdFacade() {
        this.adInfo = LogSettingsEntry.resourceCache(ActivityStack.isRestricted().getSplitNames());
    }

    //======== 单例 ========

    public static DeviceIdFacade getInstance() {
        return (DeviceIdFacade) Singleton.getInstance(DeviceIdFacade.class);
    }

    // ======== 委托方法 ========

    public String downloadCallback(String packageName, boolean enabled) {
        return adInfo == null ? "" : adInfo.loadListener(packageName, enabled);
    }

    public String loadListener(String packageName, String previewUrl) {
        return adInfo == null ? "" : adInfo.imageReady(packageName, previewUrl);
    }

    public String resourceCache(String firebaseKey) {
        return adInfo == null ? "" : adInfo.downloadCallback(firebaseKey);
    }
}
