package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the activity that message marquees show over. */
public final class MiMsgManager {

    private static final MiMsgManager INSTANCE = new MiMsgManager();

    private WeakReference<Activity> activity = new WeakReference<>(null);

    private MiMsgManager() {
    }

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity value) {
        activity = new WeakReference<>(value);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
