package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Told the float ball's events that the channel service pushes. */
public interface FloatEventCallback {

    void onShowToast();

    void onMessage(MiMsgEntity msg);

    void onShowFloat();

    void onHideFloat();
}
