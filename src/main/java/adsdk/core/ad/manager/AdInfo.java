package adsdk.core.ad.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adsdk.core.base.common.support.util.Logger4;

/**
 * One ad and its tracker: the ad's parameters (type, card type, style, tag, label and the values its views read
 * by key; for the ad plugin and the position dispatcher also its ad type name, name, position and placement), and
 * the load, show, click, close, reward and error events it reports, which the game hears through its listener.
 */
public class AdInfo {
    public static final String TAG = "AdInfo";
    /** What ads of type -1 report by URL instead of through their tracker: kind, tag and URL. */
    public static final List<String> reports = new ArrayList<>();

    public final HashMap<String, String> params;
    public final List<String> events = new ArrayList<>();
    private boolean recycled;
    /** The game's listener, told of each event. */
    public Listener listener;
    /** Loads this ad again; set by whoever loads it. */
    public Runnable reloader;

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

    /** The ad type name that the plugin routes on. */
    public String getAdType() {
        return getString("adType");
    }

    public String getAdName() {
        return getString("adName");
    }

    public int getAdId() {
        return getId();
    }

    public String getPosId() {
        return getString("posId");
    }

    public String getPlacement() {
        return getPosId();
    }

    /** The id of the ad slot at the ad network. */
    public String getPlacementId() {
        return getString("placementId");
    }

    public String getSlotId() {
        return getPlacementId();
    }

    public String getSource() {
        return getString("source");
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

    public void reportEvent(String event, String message, String extra, String detail) {
        onError(event, message, extra, detail);
    }

    public void reportLoadFailed(String event, String message, String extra, String detail) {
        onError(event, message, extra, detail);
    }

    public void reportError(String event, String message, String extra, String detail) {
        onError(event, message, extra, detail);
    }

    /** An ad type that the plugin doesn't know, or a call it can't serve. */
    public void report(String event, String message) {
        onError(event, message, "", "");
    }

    public void onLoaded() {
        track("loaded");
    }

    public void notifyLoaded() {
        onLoaded();
    }

    public void onReady() {
        track("ready");
    }

    public void notifyReady() {
        onReady();
    }

    public void onShow() {
        track("show");
    }

    public void reportShow() {
        onShow();
    }

    public void reportClick() {
        onClick();
    }

    public void onClose() {
        track("close");
    }

    public void reportClosed() {
        onClose();
    }

    public void onReward() {
        track("reward");
    }

    public void reload() {
        track("reload");
        if (reloader != null) {
            reloader.run();
        }
    }

    public void release() {
        recycle();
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

    public void onClick() {
        track("click");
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
        if (listener != null) {
            listener.onEvent(this, event);
        }
    }

    public enum Kind {
        loadListener, lastResetTime, pendingRequests, LOAD_ERROR, SHOW_ERROR, COVER_IMAGE
    }

    /** Listens to an ad's events (the game), or to the download of the app an ad offers. */
    public interface Listener {
        default void onEvent(AdInfo ad, String event) {
        }
    }
}
