package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The float ball's state: the activity it sits on, whether the player is logged in, and whether it shows. */
public final class MiFloatManager {

    private static final MiFloatManager INSTANCE = new MiFloatManager();

    private WeakReference<Activity> owner = new WeakReference<>(null);
    private volatile boolean loggedIn;
    private volatile boolean ownerActive;

    private MiFloatManager() {
    }

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        owner = new WeakReference<>(activity);
        ownerActive = true;
    }

    public void onPause() {
        ownerActive = false;
    }

    public void onLoginSuccess() {
        loggedIn = true;
    }

    public void onLoginFailed() {
        loggedIn = false;
    }

    public void onExit() {
        owner = new WeakReference<>(null);
        ownerActive = false;
        loggedIn = false;
    }

    /** The ball shows over an active game activity once the player has logged in. */
    public boolean isShowing() {
        return loggedIn && ownerActive && owner.get() != null;
    }
}
