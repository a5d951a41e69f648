package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/** Whether play-time heart beats are reported. */
public final class HeartBeatTimeReporter {

    public static boolean reportEnabled = true;

    private HeartBeatTimeReporter() {
    }
}
