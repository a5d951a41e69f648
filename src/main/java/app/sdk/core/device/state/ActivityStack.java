package app.sdk.core.device.state;

import android.content.Context;

import app.launcher.AppContext;

/** The device state that the device-id code asks for: the app's context. */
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
}
