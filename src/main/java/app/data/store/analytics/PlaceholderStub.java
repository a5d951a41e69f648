/*
 * Sends analytics events to the Umeng SDK and attaches device identifiers to each payload. init
 * must run first, because it configures the SDK once and records the start time that session
 * lengths are measured from. onEvent, onPage and logEventWithValue build a payload with
 * buildEventParams, which holds the device ids from buildBaseParams plus session and duration
 * values, and pass it to logEvent. logEvent merges in device ids again through toEventParams and
 * posts the event against the top activity.
 */
package app.data.store.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.device.info.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.common.util.system.support.ActivityTracker;
import app.common.util.system.support.Logger3;
import app.util.base.core.activity.ActivityStack;
import app.data.core.base.runtime.AssetDownloadCallback;

/**
 * 说明：友盟云统计
 */
public class PlaceholderStub {
    public static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 148);
    /**
     * Set by init; buildEventParams measures session length from it in milliseconds.
     */
    private static long startTime;
    /**
     * Guards init so the SDK is configured at most once while this class stays loaded.
     */
    private static boolean initialized;
    private static String sessionId = "";

    public static void logEvent(String event, Map<String, Object> data) {
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 126) + event + HexDecryptUtils.decrypt(new byte[]{}, 32) + data);
        // The SDK needs a Context; when no activity is on the stack, the event is only written to
        // the log and never sent.
        Context context = ActivityStack.getInstance().getTopActivity();
        if (context != null) {
            if (data != null) {
                // A non-null map passes through toEventParams here, so payloads from
                // buildEventParams get the device ids a second time under this method's keys.
                MobclickAgent.onEventObject(context, event, toEventParams(data));
            } else {
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    /**
     * 封装数据
     */
    public static HashMap<String, Object> toEventParams(Map<String, Object> bodyData) {
        HashMap<String, Object> data = new HashMap<>();

        String sign = DeviceInfo.getDeviceId();
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), sign);

        String recipe = DeviceInfo.getStoredDeviceId();
        // The stored and secondary ids are added only when non-empty, while the primary and local
        // ids are put in even if they are null.
        if (!TextUtils.isEmpty(recipe)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 139), DeviceInfo.getStoredDeviceId());
        }
        String lunch = DeviceInfo.getSecondaryId();
        if (!TextUtils.isEmpty(lunch)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), DeviceInfo.getSecondaryId());
        }
        String token = DeviceInfo.getLocalDeviceId();
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 20), token);

        // Caller entries are copied after the device ids, so a caller key equal to an id key
        // replaces that id.
        if (bodyData != null) {
            Set<String> keys = bodyData.keySet();
            for (String key : keys) {
                data.put(key, bodyData.get(key));
            }
        }
        return data;
    }

    /**
     * 封装提交
     */
    private static HashMap<String, Object> buildEventParams(String user_action, int duration) {
        HashMap<String, Object> data = buildBaseParams(null);
        // Milliseconds since init; a negative result, such as after the system clock moves back,
        // is clamped to 0.
        int session_dur = (int) (System.currentTimeMillis() - startTime);
        if (session_dur < 0) {
            session_dur = 0;
        }
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), session_dur);
        // Zero means no duration was given, so seconds since the ad load time are used instead;
        // the int cast applies before the division, so 12,500 ms becomes 12.
        if (duration == 0) {
            duration = (int) (System.currentTimeMillis() - AssetDownloadCallback.getAdLoadTime())
                    / 1000;
        }
        // Durations above 40 seconds are capped: 55 stores 40 as a number and as the text "40",
        // plus a third marker entry; a duration of 40 or less is stored under two other keys.
        if (duration > 40) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), 40);
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), "" + 40);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 218));
        } else {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 102), duration);
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 170), duration + "");
        }
        return data;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before any SDK call, so a later call returns at once even if the setup
        // below throws.
        initialized = true;
        startTime = System.currentTimeMillis();
        //外部初始化
        UMGameAgent.init(context);
        // The app key and channel are looked up by key through ActivityTracker before the SDK is
        // configured below.
        String appkey = ActivityTracker.getInstance(context, Base64DecryptUtils.decrypt(new byte[]{}, 98));
        String channel = ActivityTracker.getInstance(context, HexDecryptUtils.decrypt(new byte[]{}, 83));
        String migrationPortConfiguration = DeviceInfo.getAppIdentifier();
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 67) + migrationPortConfiguration);
        UMConfigure.init(context, appkey, migrationPortConfiguration, UMConfigure.DEVICE_TYPE_PHONE, channel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    public static void onEvent(String user_action, Map<String, Object> eventParams) {
        HashMap<String, Object> params = buildEventParams(user_action, 0);
        if (eventParams != null) {
            // Caller params are applied last and override any base or duration entry with the same
            // name.
            params.putAll(eventParams);
        }
        PlaceholderStub.logEvent(user_action, params);
    }

    public static void onPage(String user_action) {
        // For one specific page name, the Wi-Fi SSID is read into sessionId before the event is
        // sent.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 245).equals(user_action)) {
            sessionId = DeviceInfo.getWifiSsid();
        }
        PlaceholderStub.logEvent(user_action, buildEventParams(user_action, 0));
    }

    public static void logEventWithValue(String event, int duration) {
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 238) + event);
        // A non-zero duration skips the ad-load-time fallback in buildEventParams.
        logEvent(event, buildEventParams(event, duration));
    }

    /**
     * 重新封装设备信息
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        // Uses the same device-id layout as toEventParams but with its own key strings; params may
        // be null.
        HashMap<String, Object> data = new HashMap<>();

        String softwareVersion = DeviceInfo.getDeviceId();
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 202), softwareVersion);

        String lunch = DeviceInfo.getStoredDeviceId();
        if (!TextUtils.isEmpty(lunch)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 52), DeviceInfo.getStoredDeviceId());
        }
        String result = DeviceInfo.getSecondaryId();
        if (!TextUtils.isEmpty(result)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), DeviceInfo.getSecondaryId());
        }
        String token = DeviceInfo.getLocalDeviceId();
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 96), token);

        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                data.put(key, params.get(key));
            }
        }
        return data;
    }
}
