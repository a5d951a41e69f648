package app.ad.core.base.util;

import android.content.Context;

import java.util.HashMap;

import com.valtavel.k.AnalyticsHub;

/** Hands a report's fields to the analytics fan-out as one event. */
public final class ConfigStore {

    private ConfigStore() {
    }

    public static void store(Context host, String eventId, HashMap<String, String> fields) {
        AnalyticsHub.getInstance().event(host, eventId, fields);
    }
}
