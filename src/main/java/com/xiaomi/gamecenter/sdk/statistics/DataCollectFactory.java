package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;
import java.util.Map;

/** Sends the SDK's numbered steps to the event tracker, with the player's fuid once known. */
public final class DataCollectFactory {

    static final String EVENT_NUM = "sdk_num";

    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    private volatile String fuid = "";

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid == null ? "" : fuid;
    }

    public void trackNum(OneTrackNumBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("num", bean.num);
        params.put("step", bean.step);
        params.put("eventType", bean.eventType);
        params.put("exStack", bean.exStack);
        params.put("fuid", fuid);
        if (OneTrackManager.getInstance().tracker != null) {
            OneTrackManager.getInstance().track(EVENT_NUM, params);
        }
    }
}
