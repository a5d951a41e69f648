package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

/** Whether the float menu is open; closed on exit. */
public final class FloatMenuManager {

    private static final FloatMenuManager INSTANCE = new FloatMenuManager();

    private volatile boolean showing;

    private FloatMenuManager() {
    }

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public void setShowing(boolean value) {
        showing = value;
    }

    public boolean isShowing() {
        return showing;
    }

    public void onExit() {
        showing = false;
    }
}
