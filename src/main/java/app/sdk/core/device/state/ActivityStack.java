package app.sdk.core.device.state;

import android.content.Context;

import com.device.info.DeviceInfo;

import app.launcher.AppContext;
import channel.guard.PermissionGuard;

/** What the device-id code may use: the app's context, the system's id, and whether the user has consented. */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack isRestricted() {
        return INSTANCE;
    }

    public Context getSplitNames() {
        return AppContext.getContext();
    }

    public String getDeviceIdB() {
        return DeviceInfo.getCachedDeviceId();
    }

    /** Ids are read only once the user has agreed (the consent screen). */
    public boolean isAllowed() {
        return PermissionGuard.getInstance(getSplitNames()).isGranted();
    }
}
