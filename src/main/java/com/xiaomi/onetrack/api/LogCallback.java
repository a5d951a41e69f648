package com.xiaomi.onetrack.api;

/** Receives the cached log records, one call each. */
public interface LogCallback {

    void onLog(String channel, String event);
}
