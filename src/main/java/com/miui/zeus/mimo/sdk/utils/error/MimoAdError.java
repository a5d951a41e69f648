package com.miui.zeus.mimo.sdk.utils.error;

/** The errors an ad load reports to the game. */
public enum MimoAdError {
    ERROR_2001(2001, "no ad"),
    ERROR_3000(3000, "request failed"),
    ERROR_3001(3001, "server error"),
    ERROR_3008(3008, "network unavailable");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String message) {
        ERROR_CODE = code;
        ERROR_MSG = message;
    }
}
