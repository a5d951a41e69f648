package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Told when the area that the float ball moves in changes. */
public interface FloatLayoutCallback {

    void onWindowSizeChanged(int changedSize);

    void onConfigurationChanged(Configuration newConfig);

    void onLayoutChanged(int changeSize);
}
