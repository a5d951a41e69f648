package adsdk.core.base.common.support.app;

import android.app.Application;

import app.util.base.core.activity.ActivityStack;

/** Lets the ad SDK follow the app's activities (it shares the app's top-activity holder). */
public final class DeviceInfoClient {

    private DeviceInfoClient() {
    }

    public static void register(Application application) {
        ActivityStack.getInstance().init(application);
    }
}
