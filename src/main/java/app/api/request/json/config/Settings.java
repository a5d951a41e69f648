package app.api.request.json.config;

import android.text.TextUtils;

import app.common.util.system.support.ActivityTracker;
import app.launcher.AppContext;

/**
 * The event pipeline's settings, from the manifest meta-data: the collection server's address
 * ({@code event_collect_url}) and the upload period in seconds ({@code event_upload_seconds}, 60 when unset).
 */
public class Settings {

    private static final Settings INSTANCE = new Settings();

    public static Settings getSettings() {
        return INSTANCE;
    }

    public String getCollectUrl() {
        return ActivityTracker.getInstance(AppContext.getContext(), "event_collect_url");
    }

    public int getPeriodSeconds() {
        String value = ActivityTracker.getInstance(AppContext.getContext(), "event_upload_seconds");
        return TextUtils.isEmpty(value) ? 60 : Integer.parseInt(value);
    }
}
