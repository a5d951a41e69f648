/*
 * Builds an event record from a name, package, channel and a JSON params string, stamping the
 * current time. The type comes from a config lookup keyed by event name and channel, with 1 as the
 * default.
 */
package com.xiaomi.onetrack.event;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class TrackEvent extends EventData {

    private static final String TAG = null;

    public TrackEvent(String eventName, String packageName, String channel, String params) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setPackageName(packageName);
            setCreateTime(System.currentTimeMillis());
            // If params is not valid JSON, this throws and is caught and logged. The name,
            // channel, package and time are already set, but extras and type stay unset.
            setExtras(new JSONObject(params));
            setType(ConfigManager.getInstance().getInt(eventName, channel, HexDecryptUtils.decrypt(new byte[]{}, 81), 1));
        } catch (Exception exception) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                    HexDecryptUtils.decrypt(new byte[]{}, 110) + exception.toString());
        }
    }
}
