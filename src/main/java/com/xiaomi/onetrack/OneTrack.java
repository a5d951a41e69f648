/*
 * Sets up the tracker's storage and uploading, and turns named events into stored records. The
 * constructor registers the app context and app id, opens the event database, creates the upload
 * and event-store singletons and starts fetching cloud config, so createInstance must run before
 * track. track drops events while tracking is disabled or until the privacy policy is accepted.
 * Otherwise it builds the common fields, adds the caller's params, wraps them in an event and
 * queues it for insert. The static switches change global logging, network and disable state.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.cache.CloudConfigManager;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.scheduler2.EventDatabase;
import com.xiaomi.onetrack.scheduler2.UploadManager;
import com.xiaomi.onetrack.util.ConfigUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.ExtraInfoProvider;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/** The event tracker: set it up once with {@link #createInstance}, then {@link #track} events. */
public class OneTrack {

    private static final String TAG = "OneTrack";

    private final Configuration config;
    private final ExtraInfoProvider extraInfoProvider = new ExtraInfoProvider() {
        @Override
        public String getRegion() {
            return DeviceInfoUtil.getRegion();
        }
    };
    /**
     * False until the host calls setCustomPrivacyPolicyAccepted(true), and until then track drops
     * every event. It is volatile, so a value set on one thread is seen by track on another.
     */
    private volatile boolean privacyPolicyAccepted;

    private OneTrack(Context context, Configuration config) {
        this.config = config;
        AppContextProvider.init(context, config.getAppId());
        EventDatabase.init(context);
        // Called only to create the singleton now. The returned instance isn't kept.
        UploadManager.getInstance();
        EventStore.getInstance();
        CloudConfigManager.startFetch();
    }

    public static OneTrack createInstance(Context context, Configuration config) {
        return new OneTrack(context, config);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        DeviceInfoUtil.setNetworkAllowed(enable);
    }

    public static void setDebugMode(boolean debug) {
        Logger2.setDebug(debug);
    }

    public static void setDisable(boolean disable) {
        ConfigUtils.setDisabled(disable);
    }

    public static void setTestMode(boolean test) {
        // Test mode turns debug logging on. Turning it off leaves logging at whatever debugMode
        // holds: for example, false with debugMode true keeps isDebug true.
        Logger2.isDebug = test || Logger2.debugMode;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    /** Builds the event with the common fields and the given ones, and stores it for upload. */
    public void track(String eventName, Map<String, Object> params) {
        // Both checks come before any JSON or database work, so a dropped event costs almost
        // nothing.
        if (ConfigUtils.isDisabled() || !privacyPolicyAccepted) {
            return;
        }
        try {
            JSONObject extras = EventData.buildEvent(eventName, config, null, extraInfoProvider, false, false);
            if (params != null) {
                // Caller params are put after the common fields, so a param with the same key
                // replaces the common value.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    extras.put(entry.getKey(), entry.getValue());
                }
            }
            EventData event = new EventData.EventBuilder()
                    .setEventName(eventName)
                    .setPackageName(AppContextProvider.getPackageName())
                    .setChannel(config.getChannel())
                    .setType(EventData.TYPE_NORMAL)
                    .setExtras(extras)
                    .setTimestamp(System.currentTimeMillis())
                    .setCreateTime(System.currentTimeMillis())
                    .build();
            EventDatabase.getInstance().enqueueInsert(event);
        } catch (Exception e) {
            Logger2.error(TAG, "track " + eventName + " failed", e);
        }
    }

    /** Decides which events carry the advertising id. */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP, SDK;

        public String getType() {
            // Example: APP gives "app" and SDK gives "sdk".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }
}
