/*
 * Single shared instance that turns the bean objects into parameter maps and hands them to the
 * OneTrack tracker under three event names. Each map gets the current fuid just before it is sent.
 * While the tracker is not set up, events are dropped rather than queued.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;
import java.util.Map;

/** Sends the SDK's numbered steps, page views and clicks to the event tracker, with the player's fuid once known. */
public final class DataCollectFactory {

    static final String EVENT_NUM = "sdk_num";
    static final String EVENT_PV = "sdk_pv";
    static final String EVENT_CLICK = "sdk_click";

    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    /**
     * volatile, so an update made on one thread is seen by tracking on another. Empty until
     * updateFuid is called.
     */
    private volatile String fuid = "";

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void updateFuid(String fuid) {
        // A null fuid is stored as the empty string.
        this.fuid = fuid == null ? "" : fuid;
    }

    public void trackNum(OneTrackNumBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("num", bean.num);
        params.put("step", bean.step);
        params.put("eventType", bean.eventType);
        // Null bean fields go in as null values, which HashMap accepts.
        params.put("exStack", bean.exStack);
        track(EVENT_NUM, params);
    }

    public void trackPV(OneTrackEventBean bean) {
        track(EVENT_PV, params(bean));
    }

    public void trackClick(OneTrackEventBean bean) {
        track(EVENT_CLICK, params(bean));
    }

    private static Map<String, Object> params(OneTrackEventBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("curpageName", bean.curpageName);
        params.put("curpageId", bean.curpageId);
        params.put("curpageEventName", bean.curpageEventName);
        params.put("curpageEventId", bean.curpageEventId);
        return params;
    }

    private void track(String event, Map<String, Object> params) {
        params.put("fuid", fuid);
        // Checked before every event. With no tracker, the event is lost.
        if (OneTrackManager.getInstance().tracker != null) {
            OneTrackManager.getInstance().track(event, params);
        }
    }
}
