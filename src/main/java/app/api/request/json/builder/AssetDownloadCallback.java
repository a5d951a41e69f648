package app.api.request.json.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.request.json.app.EventReporter;

/** The events to treat apart: those that go at once, and those queued for a retry. */
public class AssetDownloadCallback {

    private static final AssetDownloadCallback INSTANCE = new AssetDownloadCallback();

    public final List<String> immediate = new ArrayList<>();
    public final List<String> queued = new ArrayList<>();

    public static AssetDownloadCallback getInstance() {
        return INSTANCE;
    }

    /** A new session starts with an empty retry queue. */
    public synchronized void load() {
        queued.clear();
    }

    public synchronized boolean isDownloaded(String eventName) {
        return immediate.contains(eventName);
    }

    public synchronized boolean isQueued(String eventName) {
        return queued.contains(eventName);
    }

    public synchronized int findQueueIndex(String eventName) {
        return queued.indexOf(eventName);
    }

    /** Takes the event off the queue and sends it at once. */
    public synchronized void retryQueued(int index, String eventName, Map<String, Object> params) {
        queued.remove(index);
        EventReporter.getInstance().onDownloaded(eventName, params);
    }
}
