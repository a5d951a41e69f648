package adsdk.core.ad.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adsdk.core.base.common.support.util.Logger4;

/**
 * One ad and its tracker: the ad's parameters (type, card type, style, tag, label and the values its views read
 * by key), and the load, show, click and error events it reports.
 */
public class AdInfo {
    public static final String TAG = "AdInfo";
    /** What ads of type -1 report by URL instead of through their tracker: kind, tag and URL. */
    public static final List<String> reports = new ArrayList<>();

    public final HashMap<String, String> params;
    public final List<String> events = new ArrayList<>();
    private boolean recycled;

    public AdInfo(HashMap<String, String> params) {
        this.params = params;
    }

    public static void report(String url, Kind kind, String tag) {
        reports.add(kind + " " + tag + " " + url);
        Logger4.log(TAG, "report " + kind + " " + url);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public String getText(String key) {
        return getString(key);
    }

    public String getUrl(String key) {
        return getString(key);
    }

    public String getWidth(String key) {
        return getString(key);
    }

    public String fetchData(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getType() {
        return getInt("type");
    }

    public int getAdType() {
        return getType();
    }

    public int getStatus() {
        return getType();
    }

    public int getCardType() {
        return getInt("cardType");
    }

    public int getStyle() {
        return getInt("style");
    }

    public int getId() {
        return getInt("id");
    }

    public String getIndex() {
        return getString("tag");
    }

    public String getLogTag() {
        return getIndex();
    }

    public String getAdTag() {
        return getIndex();
    }

    public String getTags() {
        return getString("tags");
    }

    public String getLabel() {
        return getString("label");
    }

    public boolean isEnabled() {
        return !recycled;
    }

    public void onError(String event, String message, String extra, String detail) {
        track("error " + event + " " + message + extra + detail);
    }

    public void notifyChange(String event, String message, String extra, String detail) {
        onError(event, message, extra, detail);
    }

    public void logFailure(String event, String message, String extra, String detail) {
        onError(event, message, extra, detail);
    }

    public void logEvent(String event, String message, String extra, String detail) {
        onError(event, message, extra, detail);
    }

    public void onRequestStart() {
        track("load");
    }

    public void retry() {
        recycled = false;
    }

    public void onLoadStart() {
        track("show");
    }

    /** Reported when the card closes. */
    public void onClick() {
        track("close");
    }

    public void load(String event, String value) {
        track(event + " " + value);
    }

    public void logInfo(String name, String value) {
        Logger4.logInfo(TAG, name + "=" + value);
    }

    public void flush() {
        Logger4.log(TAG, getIndex() + " " + events);
    }

    public void recycle() {
        recycled = true;
    }

    public void reset() {
        recycle();
    }

    public void clear() {
        events.clear();
    }

    private void track(String event) {
        events.add(event);
        Logger4.log(TAG, getIndex() + " " + event);
    }

    public enum Kind {
        loadListener, lastResetTime, pendingRequests, LOAD_ERROR, SHOW_ERROR, COVER_IMAGE
    }

    /** Listens to the download of the app an ad offers. */
    public interface Listener {
    }
}
