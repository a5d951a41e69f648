package app.api.builder.core.util;

import java.util.Date;
import java.util.UUID;

/** The event pipeline's clock and session: {@link #attach()} opens a session with a new id. */
public class AdSource {

    private static final AdSource INSTANCE = new AdSource();

    public boolean isReady;
    private String sessionId = "";

    public static AdSource mediaView() {
        return INSTANCE;
    }

    public Date now() {
        return new Date();
    }

    public void attach() {
        sessionId = UUID.randomUUID().toString();
        isReady = true;
    }

    public String getSessionId() {
        return sessionId;
    }
}
