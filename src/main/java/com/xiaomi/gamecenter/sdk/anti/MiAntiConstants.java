package com.xiaomi.gamecenter.sdk.anti;

/** Whether the SDK's own anti-addiction control is on (otherwise the channel service's is used). */
public final class MiAntiConstants {

    public static boolean antiEnabled = true;

    private MiAntiConstants() {
    }
}
