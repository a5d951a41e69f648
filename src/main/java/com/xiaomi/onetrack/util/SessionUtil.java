/*
 * The UUID is generated once, when the class initializes, so every caller in the process gets the
 * same id until the process ends.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One session id per process. */
public final class SessionUtil {

    private static final SessionUtil INSTANCE = new SessionUtil();

    private final String sessionId = UUID.randomUUID().toString();

    private SessionUtil() {
    }

    public static SessionUtil getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
