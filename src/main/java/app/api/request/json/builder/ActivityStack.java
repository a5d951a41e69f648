package app.api.request.json.builder;

import com.xiaomi.ad.common.onetrack.OneTrackManager;

import java.util.HashMap;
import java.util.Map;

/** The pipeline's session events, and its hand-off of each event to the event tracker. */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void start() {
        ActivityUtils.getInstance().saveFirstLaunchTime();
    }

    public void send(String eventName, Map<String, Object> params) {
        OneTrackManager.getInstance().track(eventName, params);
    }

    public HashMap<String, Object> buildParams(int type, String channel, String adLocation) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("channel", channel);
        params.put("ad_location", adLocation);
        return params;
    }

    /** How long an ad screen was shown, in milliseconds. */
    public void reportDuration(int duration) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", duration);
        ActivityUtils.getInstance().track("ad_duration", params);
    }
}
