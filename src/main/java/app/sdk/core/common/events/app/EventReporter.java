package app.sdk.core.common.events.app;

import android.content.Context;

import java.util.HashMap;

/** Takes the promo popups' events. */
public interface EventReporter {

    void send(Context context, String event, HashMap<String, String> params);
}
