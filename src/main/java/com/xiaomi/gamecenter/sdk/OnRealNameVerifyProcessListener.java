package com.xiaomi.gamecenter.sdk;

/** Told how a real-name check ended. */
public interface OnRealNameVerifyProcessListener {

    void onSuccess();

    void onFailure();

    void closeProgress();
}
