package com.xiaomi.gamecenter.sdk.notice;

/** Told when a notice request ends. */
public abstract class RequestListener {

    public abstract void onRequestComplete();

    public abstract void onRequestFailed(String reason);
}
