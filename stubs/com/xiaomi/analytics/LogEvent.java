/* Stand-in for the analytics client's event options (the client can't be had here). */
package com.xiaomi.analytics;

public final class LogEvent {

    private LogEvent() {
    }

    public enum IdType {
        TYPE_GUID, TYPE_DEFAULT
    }
}
