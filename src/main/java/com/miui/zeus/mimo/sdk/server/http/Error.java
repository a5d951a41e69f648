package com.miui.zeus.mimo.sdk.server.http;

/** Why an ad request gave no usable answer. */
public enum Error {
    EXCEPTION, NULL_RESPONSE, INVALID_RESPONSE, SERVER, NO_CONTENT
}
