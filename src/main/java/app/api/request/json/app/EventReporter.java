package app.api.request.json.app;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.request.json.config.Settings;
import app.net.cache.PlaceholderStub;

/** Keeps the tracked events, as JSON, and uploads them together to the collection server. */
public class EventReporter {

    private static EventReporter instance;

    private final List<String> batch = new ArrayList<>();
    public Context context;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void sendRaw(String eventName, String json) {
        batch.add(json);
    }

    public synchronized int getLoadCount() {
        return batch.size();
    }

    /** Posts the kept events as one JSON array through the app's HTTP wrapper, in the background. */
    public synchronized void onReady() {
        if (batch.isEmpty()) {
            return;
        }
        String body = "[" + TextUtils.join(",", batch) + "]";
        batch.clear();
        new PlaceholderStub().loadAsync(Settings.getSettings().getCollectUrl(), body, null);
    }

    /** An event that goes at once. */
    public void onDownloaded(String eventName, Map<String, Object> params) {
        sendRaw(eventName, new JSONObject(params).toString());
        onReady();
    }
}
