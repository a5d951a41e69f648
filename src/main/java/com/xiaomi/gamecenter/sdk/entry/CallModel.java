package com.xiaomi.gamecenter.sdk.entry;

import com.xiaomi.gamecenter.sdk.pay.PayCallback;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** The callers' pay callbacks, held by key while a screen of the SDK works on their payment. */
public final class CallModel {

    private static final Map<String, PayCallback> CALLS = new ConcurrentHashMap<>();

    private CallModel() {
    }

    public static String add(PayCallback callback) {
        String key = UUID.randomUUID().toString();
        CALLS.put(key, callback);
        return key;
    }

    public static PayCallback remove(String key) {
        return key == null ? null : CALLS.remove(key);
    }
}
