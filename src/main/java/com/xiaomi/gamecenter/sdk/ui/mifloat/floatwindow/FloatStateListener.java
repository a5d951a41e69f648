package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball's touches ask of its manager. */
public interface FloatStateListener {

    void restoreFloat();

    void updatePosition(int x, int y);

    void showFromEdge();

    void toggleFloat();

    void onFloatDisabled();

    void scheduleHide();
}
