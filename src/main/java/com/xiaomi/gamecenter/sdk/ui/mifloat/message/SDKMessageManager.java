package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import java.util.ArrayList;
import java.util.List;

/** The messages that the channel service pushed during the session; dropped on exit. */
public final class SDKMessageManager {

    private static final SDKMessageManager INSTANCE = new SDKMessageManager();

    private final List<String> messages = new ArrayList<>();

    private SDKMessageManager() {
    }

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String message) {
        messages.add(message);
    }

    public synchronized void onExit() {
        messages.clear();
    }

    public synchronized int count() {
        return messages.size();
    }
}
