/*
 * A lazily created singleton that records analytics events and times activity sessions. init
 * starts the collaborating services in a fixed order. track then filters each event, adds shared
 * parameters and sends it either through the downloaded-event path or as raw JSON. Activity
 * callbacks open a timing window when an IBase activity is created and report the elapsed
 * milliseconds when it pauses. resourceCache holds that window's start and is shared across these
 * calls.
 */
package app.api.request.json.builder;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.api.builder.core.util.AdSource;
import app.api.request.json.TaskDispatcher;
import app.api.request.json.app.EventReporter;
import app.api.request.json.config.ConfigService;
import app.common.util.system.support.Logger3;
import app.common.util.system.support.PrefsStore;

public class ActivityUtils {
    /**
     * The shared instance, created on the first getInstance call and returned by every later call.
     */
    public static ActivityUtils loadListener;
    public Context adInfo;

    /**
     * Start of the current timing window in epoch milliseconds; 0 means no window is open.
     * recordStartTime and onActivityCreated set it, and onActivityPaused reads it and resets it to
     * 0.
     */
    public long resourceCache = 0;
    /**
     * Overwritten with the current time on every recordStartTime call.
     */
    public long downloadCallback = 0;


    public static ActivityUtils getInstance() {
        if (loadListener == null) {
            loadListener = new ActivityUtils();
        }
        return loadListener;
    }

    /**
     * Compares the milliseconds since a stored timestamp against one day. With a stored 1,000,000
     * and now 50,000,000, diff is 49,000,000, below 86,400,000, so the second value is returned.
     * An absent key reads as 0, so diff is the full current time and the first value is returned.
     */
    public String getAdState() {
        long firstLaunchTime = PrefsStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 37), 0L);
        long now = AdSource.mediaView().now().getTime();
        long diff = now - firstLaunchTime;
        long oneDay = 24 * 60 * 60 * 1000L;
        if (diff >= oneDay) {
            return HexDecryptUtils.decrypt(new byte[]{}, 72);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 30);
        }
    }

    /**
     * Returns true only after the event is handed to onDownloaded. track sends raw JSON only on
     * false, so each event takes exactly one of the two paths.
     */
    public final boolean handleDownloaded(String eventName, Map<String, Object> params) {
        if (AssetDownloadCallback.getInstance().isDownloaded(eventName)) {
            EventReporter.getInstance().onDownloaded(eventName, params);
            return true;
        }
        return false;
    }

    /**
     * An already open window keeps its earlier start instead of being restarted.
     */
    public void recordStartTime() {
        downloadCallback = AdSource.mediaView().now().getTime();
        if (resourceCache == 0) {
            resourceCache = AdSource.mediaView().now().getTime();
        }
    }

    /**
     * Writes the current time only while the read value is 0, so repeated calls keep the earliest
     * stored time.
     */
    public void saveFirstLaunchTime() {
        long firstLaunchTime = PrefsStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 2), 0L);
        if (firstLaunchTime == 0L) {
            PrefsStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 105), AdSource.mediaView().now().getTime());
        }
    }

    public void reportDownloadCallback() {
        PlaceholderStub.timer().downloadCallback();
    }

    /**
     * Only IBase activities open a timing window, and an open window is not restarted.
     */
    public void onActivityCreated(Activity activity) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 154) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            if (resourceCache == 0) {
                resourceCache = AdSource.mediaView().now().getTime();
            }
        }
    }


    public void onEvent(String eventName, HashMap<String, String> attrs) {
        ConfigService.getService().report(eventName, attrs);
    }


    /**
     * Services start in this order. A Throwable from any step skips all later steps and is logged
     * and swallowed, so init never throws.
     */
    public void init(Context context) {
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 5));
        this.adInfo = context;
        try {
            ConfigService.getService().start(Base64DecryptUtils.decrypt(new byte[]{}, 30), 0);
            AssetDownloadCallback.getInstance().load();
            AdSource.mediaView().attach();
            EventReporter.getInstance().attach(context);
            TaskDispatcher.getDispatcher().startTimer();
            ActivityStack.getInstance().start();
            PlaceholderStub.timer().reset();
            ConfigService.getService().flushPending();
            ConfigService.getService().bindContext();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 216) + e);
        }
    }

    /**
     * Synchronized, so concurrent events are filtered, enriched and sent one at a time. Any
     * failure, including the JSON conversion, is swallowed here.
     */
    public synchronized void track(String eventName, Map<String, Object> params) {
        try {
            if (shouldSkipTrack(eventName, params)) {
                return;
            }
            // The skip check above may receive null params. The enrichment below needs a real map.
            if (params == null) {
                params = new HashMap<>();
            }
            // For two specific event names, config parameters are merged first. putBaseParams runs
            // afterwards and overwrites any of its keys that collide.
            if (HexDecryptUtils.decrypt(new byte[]{}, 158).equals(eventName) || HexDecryptUtils.decrypt(new byte[]{}, 237).equals(eventName)) {
                Map<String, Object> base = ConfigService.getService().getParams(eventName, 0);
                params.putAll(base);
            }
            putBaseParams(eventName, params);
            ActivityStack.getInstance().send(eventName, params);
            if (!handleDownloaded(eventName, params)) {
                EventReporter.getInstance().sendRaw(eventName, new JSONObject(params).toString());
            }
            // A load count of 30 or more triggers onReady after this event, for example at exactly
            // 30.
            if (EventReporter.getInstance().getLoadCount() >= 30) {
                EventReporter.getInstance().onReady();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void trackEvent(int type, String channel, String adLocation) {
        HashMap<String, Object> params = ActivityStack.getInstance().buildParams(type, channel, adLocation);
        track(HexDecryptUtils.decrypt(new byte[]{}, 18), params);
    }

    /**
     * Closes the timing window. With a start of 10,000 and now 12,500, a duration of 2,500 is
     * reported and resourceCache returns to 0. The int cast wraps for gaps above Integer.MAX_VALUE
     * milliseconds, and a non-positive result is not reported.
     */
    public void onActivityPaused(Activity activity) {
        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 24) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 136) + resourceCache);
            // Reading and clearing resourceCache happen under the same lock as track, so two
            // pauses cannot report one window twice.
            synchronized (this) {
                if (resourceCache > 0) {
                    long now = AdSource.mediaView().now().getTime();
                    int duration = (int) (now - resourceCache);
                    resourceCache = 0;
                    if (duration > 0) {
                        ActivityStack.getInstance().reportDuration(duration);
                    }
                }
            }
            // Runs on every IBase pause, whether or not a duration was reported.
            EventReporter.getInstance().onReady();
        }
    }

    public void fillCommonParams(Map<String, Object> params) {
        ConfigService.getService().fillParams(params);
    }


    /**
     * Adds per-event fields: name, timestamp, a fresh random UUID, two network values, readiness
     * flag, a stored string and the session id. Keys already present are overwritten.
     */
    public void putBaseParams(String eventName, Map<String, Object> params) {
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), eventName);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), AdSource.mediaView().now().getTime());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 41), UUID.randomUUID().toString());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), ConfigService.getService().getNetworkType(Base64DecryptUtils.decrypt(new byte[]{}, 180), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 184), ConfigService.getService().getNetworkType(Base64DecryptUtils.decrypt(new byte[]{}, 60), 1));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 172), AdSource.mediaView().isReady ? 1 : 0);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 74), ""));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 17), AdSource.mediaView().getSessionId());
        // Pending parameters go in last, so they override any base field with the same key. A null
        // or empty map is skipped.
        HashMap<String, Object> pendingParams = ConfigService.getService().pendingParams;
        if (pendingParams != null && pendingParams.size() > 0) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 131) + pendingParams);
            params.putAll(pendingParams);
        }
    }

    public void sendTag(String tagValue) {
        ConfigService.getService().send(tagValue);
    }

    public void saveTagValue(String tagValue) {
        PrefsStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 72), tagValue);
    }

    /**
     * Three checks run in order, and the first match returns true, which makes track stop. In the
     * third case the event is not dropped but handed to retryQueued.
     */
    public boolean shouldSkipTrack(String eventName, Map<String, Object> params) {
        if (ConfigService.getService().getState() == 0) {
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 76));
            return true;
        }
        String reportedState = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 71), "");
        // A stored state equal to a particular value blocks the event, unless it is queued in
        // AssetDownloadCallback.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 166).equals(reportedState) && !AssetDownloadCallback.getInstance().isQueued(eventName)) {
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 118), eventName + HexDecryptUtils.decrypt(new byte[]{}, 134) + reportedState + Base64DecryptUtils.decrypt(new byte[]{}, 119));
            return true;
        }
        int index = AssetDownloadCallback.getInstance().findQueueIndex(eventName);
        // An index of -1 means the event is not in the queue.
        if (index != -1) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 133) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 196) + params);
            AssetDownloadCallback.getInstance().retryQueued(index, eventName, params);
            return true;
        }
        return false;
    }

    public void flushQueue() {
        ConfigService.getService().flush();
    }
}
