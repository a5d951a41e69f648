/*
 * Holds one tracked event's core fields, filled through setters or the nested EventBuilder, and
 * isValid checks that required extras keys and non-empty name and package are present. The static
 * methods buildEvent, buildEventWithPlugin and buildEventFromTrackEvent each assemble a flat
 * JSONObject whose keys all come from EventKeys. Each puts the event name first. For non-system
 * events they then add a region-dependent device identifier, the session id, the plugin id, an
 * optional extra name/value pair and the client flag. Both then add device, time, network,
 * language, app, channel, mode, process and region fields shared by every event. buildEvent only
 * forwards to buildEventWithPlugin with an empty plugin id.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.TrackEvent;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.CodecUtil;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ExtraInfoProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {
    private static final String TAG = null;
    /**
     * Values meant for the type field; setType and the builder store whatever int they are given
     * without checking it against these.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PLUGIN = 1;
    public static final int TYPE_AD = 2;
    // 埋点产生时间戳
    private long timestamp;
    // 埋点名称
    private String eventName;
    // 包名
    private String packageName;
    // app渠道
    private String channel;
    // 小包类型
    private int type;
    // 附加数据
    private JSONObject extras;
    // 事件创建时间
    private long createTime;


    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns the type field; its matching setter is setType.
     */
    public int getType2() {
        return type;
    }

    /**
     * Returns the stored JSONObject reference itself, so a caller that modifies it changes this
     * event's extras.
     */
    public JSONObject getExtras() {
        return extras;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * True only when extras is non-null, contains both required keys, and eventName and
     * packageName are non-empty; timestamp, channel, type and createTime are not checked. The
     * second required key comes from the same decrypt call as EventKeys.KEY_RESERVED.
     */
    public boolean isValid() {
        boolean flag = false;
        // Any exception raised during the checks is logged and leaves the result false instead of
        // reaching the caller.
        try {
            if (extras != null && extras.has(HexDecryptUtils.decrypt(new byte[]{}, 100))
                    && extras.has(Base64DecryptUtils.decrypt(new byte[]{}, 176))
                    && !TextUtils.isEmpty(eventName)
                    && !TextUtils.isEmpty(packageName)) {
                flag = true;
            }
        } catch (Exception e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 83), e);
        }
        return flag;
    }

    /**
     * Leaves every field at its default (0 or null) for filling through the setters; such an
     * object fails isValid until extras and both names are set.
     */
    public EventData() {}

    /**
     * Copies each builder field once, so later builder changes do not reach this event, except
     * that extras is the same JSONObject the builder holds.
     */
    private EventData(EventBuilder builder) {
        timestamp = EventBuilder.getTimestamp(builder);
        eventName = EventBuilder.getEventName(builder);
        packageName = EventBuilder.getPackageName(builder);
        channel = EventBuilder.getChannel(builder);
        type = EventBuilder.getType(builder);
        extras = EventBuilder.getExtras(builder);
        createTime = EventBuilder.getCreateTime(builder);
    }

    /**
     * Top-level key name, kept apart from the per-event property keys in EventKeys.
     */
    public static class Keys {
        public static final String EVENTS = "events";
    }

    /**
     * Property keys used by the build methods; each is a public non-final static String resolved
     * once when this class is initialised, so any code can reassign one at run time.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = HexDecryptUtils.decrypt(new byte[]{}, 41); // 埋点名
        public static String KEY_IMEI = HexDecryptUtils.decrypt(new byte[]{}, 51); // 国内设备id
        public static String KEY_OAID = Base64DecryptUtils.decrypt(new byte[]{}, 192); // 国内设备id
        public static String KEY_DEVICE_ID = HexDecryptUtils.decrypt(new byte[]{}, 64);
        public static String KEY_RECOMMEND_ID = Base64DecryptUtils.decrypt(new byte[]{},
                243); // 海外设备id（gaid）
        public static String KEY_SERIAL = Base64DecryptUtils.decrypt(new byte[]{}, 245);
        public static String KEY_SESSION_ID = HexDecryptUtils.decrypt(new byte[]{}, 36);
        public static String KEY_BRAND = Base64DecryptUtils.decrypt(new byte[]{},
                238); // 设备型号（品牌）
        public static String KEY_MODEL = Base64DecryptUtils.decrypt(new byte[]{}, 180); // 设备型号
        public static String KEY_OS_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 48); // 系统版本
        public static String KEY_TIMESTAMP = Base64DecryptUtils.decrypt(new byte[]{},
                25);
        public static String KEY_REGION_FLAG = HexDecryptUtils.decrypt(new byte[]{},
                231);
        public static String KEY_LOCALE_FLAG = HexDecryptUtils.decrypt(new byte[]{}, 191);
        public static String KEY_APP_ID = Base64DecryptUtils.decrypt(new byte[]{},
                73);
        public static String KEY_SDK_VERSION = HexDecryptUtils.decrypt(new byte[]{}, 229);
        public static String KEY_PROCESS = Base64DecryptUtils.decrypt(new byte[]{},
                89);
        public static String KEY_CHANNEL = HexDecryptUtils.decrypt(new byte[]{},
                223);
        public static String KEY_CREATE_TIME = Base64DecryptUtils.decrypt(new byte[]{}, 57);
        public static String KEY_NETWORK = Base64DecryptUtils.decrypt(new byte[]{},
                225); //网络
        public static String KEY_NETWORK_INFO = HexDecryptUtils.decrypt(new byte[]{}, 20); //网络
        public static String KEY_LANGUAGE = Base64DecryptUtils.decrypt(new byte[]{},
                90);
        public static String KEY_PLUGIN_ID = HexDecryptUtils.decrypt(new byte[]{}, 37); //插件id
        public static String KEY_BUILD_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 69);
        public static String KEY_EXTRA_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 94);
        public static String KEY_EXTRA_VALUE = Base64DecryptUtils.decrypt(new byte[]{}, 72);
        public static String KEY_CLIENT_FLAG = HexDecryptUtils.decrypt(new byte[]{}, 229);
        public static String KEY_MODE = Base64DecryptUtils.decrypt(new byte[]{}, 185);
        public static String KEY_PROCESS_INFO = Base64DecryptUtils.decrypt(new byte[]{}, 49);
        public static String KEY_DEBUG = Base64DecryptUtils.decrypt(new byte[]{}, 217);
        public static String KEY_REGION = Base64DecryptUtils.decrypt(new byte[]{}, 204);
        public static String KEY_ANDROID_ID = Base64DecryptUtils.decrypt(new byte[]{}, 188);
        public static String KEY_IS_AD = HexDecryptUtils.decrypt(new byte[]{}, 64); // 是否是广告事件
        public static String KEY_IS_INTERNAL = Base64DecryptUtils.decrypt(new byte[]{}, 89);
        public static String KEY_RESERVED = Base64DecryptUtils.decrypt(new byte[]{}, 176);
        public static String KEY_EVENT_SOURCE = Base64DecryptUtils.decrypt(new byte[]{}, 26);
    }

    /**
     * Each setter stores one value and returns this so calls can be chained, and build() passes
     * the builder to the private EventData constructor.
     */
    public static class EventBuilder {

        // 埋点产生时间戳
        private long timestamp;
        // 埋点名称
        private String eventName;
        // 包名
        private String packageName;
        // app渠道
        private String channel;
        // 小包类型
        private int type;
        // 附加数据
        private JSONObject extras;
        // 事件生成时间
        private long createTime;

        /**
         * These static accessors take the builder as an argument so the EventData constructor can
         * read its private fields through them.
         */
        public static long getTimestamp(EventBuilder builder) {
            return builder.timestamp;
        }

        public static String getEventName(EventBuilder builder) {
            return builder.eventName;
        }

        public static String getPackageName(EventBuilder builder) {
            return builder.packageName;
        }

        public static String getChannel(EventBuilder builder) {
            return builder.channel;
        }

        public static int getType(EventBuilder builder) {
            return builder.type;
        }

        public static JSONObject getExtras(EventBuilder builder) {
            return builder.extras;
        }

        public static long getCreateTime(EventBuilder builder) {
            return builder.createTime;
        }

        public EventBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EventBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public EventBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public EventBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public EventBuilder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call creates a new EventData from the builder's current values, so one builder can
         * produce several events; fields never set stay 0 or null.
         */
        public EventData build() {
            return new EventData(this);
        }
    }

    /**
     * With the empty plugin id passed on, putPluginId falls back to config.getPluginId(), so
     * non-system events from this path always carry the configured plugin id.
     */
    public static JSONObject buildEvent(String eventName, Configuration config,
                                        OneTrack.IEventHook hook, ExtraInfoProvider provider, boolean isSystem, boolean isAdEvent) throws JSONException {
        return buildEventWithPlugin(eventName, config, hook, "", provider, isSystem, isAdEvent);
    }

    /**
     * 构造事件属性
     * 插件id：传入的pluginId不为空时优先使用，否则使用config指定的插件id。
     * <p>
     * 区分海外和国内身份标识符。
     */
    public static JSONObject buildEventWithPlugin(String eventName, Configuration config, OneTrack.IEventHook hook,
                                                  String pluginId, ExtraInfoProvider extraInfoProvider, boolean isSystem, boolean isAdEvent) throws JSONException {

        // Android's JSONObject.put removes the key when the value is null, so any lookup below
        // that returns null leaves its key absent rather than stored as null.
        JSONObject event = new JSONObject();
        // The context comes from AppContextProvider, not from the caller.
        Context context = AppContextProvider.getContext();
        event.put(EventKeys.KEY_EVENT_NAME, eventName);
        // System events (isSystem true) skip the identifier, session, plugin, extra and
        // client-flag fields and only get the common block below; isSystem itself is stored under
        // KEY_IS_INTERNAL at the end.
        if(!isSystem) {
            boolean isIntl;
            // When DeviceInfoUtil.useSystemRegion() is true the device's region decides which
            // identifiers are sent; otherwise the configuration's international flag does.
            if (DeviceInfoUtil.useSystemRegion()) {
                isIntl = DeviceInfoUtil.isInternationalRegion();
            } else {
                isIntl = config.isInternational();
            }
            if (isIntl) {
                // 海外设备标识符
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        event.put(EventKeys.KEY_RECOMMEND_ID, gaid);
                    }
                }
            } else {
                // Outside the international branch the hashed first IMEI and the OAID are put for
                // each non-system event, with a null result from either lookup leaving that key
                // out.
                String str_imei1 = DeviceUtil.getHashedImei1(context);
                event.put(EventKeys.KEY_IMEI, str_imei1);
                event.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }

            event.put(EventKeys.KEY_SESSION_ID, SessionUtil.getInstance().getSessionId());
            // A non-empty pluginId argument wins over the configured plugin id.
            putPluginId(event, config, pluginId);
            // 增加额外的信息 extras
            addAppInfo(event, context);
            // 增加客户端信息
            event.put(EventKeys.KEY_CLIENT_FLAG, DeviceInfoUtil.getClientFlag());
        }
        // 1 设备参数信息 brand model
        event.put(EventKeys.KEY_BRAND, DeviceUtil.getManufacturer());
        event.put(EventKeys.KEY_MODEL, DeviceUtil.getDeviceModel());
        // The OS version value is a fixed string built from constant input, not read from the
        // device.
        event.put(EventKeys.KEY_OS_VERSION, HexDecryptUtils.decrypt(new byte[]{}, 232));
        // KEY_TIMESTAMP takes DeviceInfoUtil.getTimestamp(), while KEY_CREATE_TIME below takes the
        // wall clock at the moment this JSON is built.
        event.put(EventKeys.KEY_TIMESTAMP, DeviceInfoUtil.getTimestamp());
        event.put(EventKeys.KEY_REGION_FLAG, DeviceInfoUtil.getRegionFlag());
        event.put(EventKeys.KEY_LOCALE_FLAG, DeviceInfoUtil.getLocaleFlag());
        event.put(EventKeys.KEY_SDK_VERSION, AppContextProvider.getSdkVersion());
        event.put(EventKeys.KEY_CREATE_TIME, System.currentTimeMillis());
        // 5 网络信息
        event.put(EventKeys.KEY_NETWORK, DeviceInfoUtil.getNetwork());
        // The network type is stored as the text from its toString(), not as an object.
        event.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        // 6 系统语言
        event.put(EventKeys.KEY_LANGUAGE, DeviceInfoUtil.getLanguage());
        // 7 固定标记
        event.put(EventKeys.KEY_BUILD_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 241));
        // 8 app信息
        if(isAdEvent) {
            event.put(EventKeys.KEY_APP_ID, config.getAdEventAppId());
        } else {
            event.put(EventKeys.KEY_APP_ID, config.getAppId());
        }
        event.put(EventKeys.KEY_IS_AD, isAdEvent);
        event.put(EventKeys.KEY_PROCESS, AppContextProvider.getProcessName());
        String tmpChannel;
        // A null or empty configured channel is replaced by a fixed default string, so the channel
        // key is always written.
        if (!TextUtils.isEmpty(config.getChannel())) {
            tmpChannel = config.getChannel();
        } else {
            tmpChannel = HexDecryptUtils.decrypt(new byte[]{}, 62);
        }
        event.put(EventKeys.KEY_CHANNEL, tmpChannel);
        // A null mode from the configuration is treated as OneTrack.Mode.APP, so modeStr is then
        // APP's getType() value.
        OneTrack.Mode mode = config.getMode();
        if (mode == null) mode = OneTrack.Mode.APP;
        String modeStr = mode.getType();

        event.put(EventKeys.KEY_MODE, modeStr);
        // Process info from AppInfoUtil is passed through CodecUtil.encode before storing.
        event.put(EventKeys.KEY_PROCESS_INFO, CodecUtil.encode(AppInfoUtil.getProcessInfo())); // process info
        // The debug key is written only in debug mode; otherwise it is absent rather than false.
        if (Logger2.debugMode) {
            event.put(EventKeys.KEY_DEBUG, true);
        }
        // extraInfoProvider, like config above, is dereferenced without a null check, so callers
        // must pass a non-null instance.
        event.put(EventKeys.KEY_REGION, extraInfoProvider.getRegion());
        event.put(EventKeys.KEY_ANDROID_ID, DeviceUtil.getOsVersionName());
        event.put(EventKeys.KEY_IS_INTERNAL, isSystem);
        return event;
    }


    /**
     * Produces the same property set as buildEventWithPlugin, but reads name, extras, app id,
     * channel and creation time from the TrackEvent. The plugin id always comes from config here.
     * The extra pair comes from the TrackEvent rather than AppInfoUtil, and the app id is the
     * event's own even when isAdEvent is true. KEY_CREATE_TIME is the event's recorded timestamp,
     * and a KEY_EVENT_SOURCE field is added at the end.
     */
    public static JSONObject buildEventFromTrackEvent(TrackEvent trackEvent, Configuration config,
                                                      OneTrack.IEventHook hook, ExtraInfoProvider extraInfoProvider, boolean isSystem, boolean isAdEvent) throws JSONException {

        JSONObject event = new JSONObject();
        Context context = AppContextProvider.getContext();
        event.put(EventKeys.KEY_EVENT_NAME, trackEvent.getEventName());
        if(!isSystem) {
            boolean isInternational;
            if (DeviceInfoUtil.useSystemRegion()) {
                isInternational = DeviceInfoUtil.isInternationalRegion();
            } else {
                isInternational = config.isInternational();
            }
            if (isInternational) {
                // 海外设备标识符
                if (hook != null && hook.isRecommendEvent(trackEvent.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        event.put(EventKeys.KEY_RECOMMEND_ID, gaid);
                    }
                }
            } else {
                String str_imei1 = DeviceUtil.getHashedImei1(context);
                event.put(EventKeys.KEY_IMEI, str_imei1);
                event.put(EventKeys.KEY_OAID, OaidManager.getInstance().getOaid(context));
            }

            event.put(EventKeys.KEY_SESSION_ID, SessionUtil.getInstance().getSessionId());
            // 插件id
            event.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());
            // 增加额外的信息 extras
            if (!TextUtils.isEmpty(trackEvent.getExtraName()) && !TextUtils.isEmpty(trackEvent.getExtraValue())) {
                event.put(EventKeys.KEY_EXTRA_NAME, trackEvent.getExtraName());
                event.put(EventKeys.KEY_EXTRA_VALUE, trackEvent.getExtraValue());
            }

            // 增加客户端信息
            event.put(EventKeys.KEY_CLIENT_FLAG, DeviceInfoUtil.getClientFlag());
        }
        event.put(EventKeys.KEY_IS_AD, isAdEvent);
        // 1 设备参数信息 brand model
        event.put(EventKeys.KEY_BRAND, DeviceUtil.getManufacturer());
        event.put(EventKeys.KEY_MODEL, DeviceUtil.getDeviceModel());
        event.put(EventKeys.KEY_OS_VERSION, HexDecryptUtils.decrypt(new byte[]{}, 136));
        event.put(EventKeys.KEY_TIMESTAMP, DeviceInfoUtil.getTimestamp());
        event.put(EventKeys.KEY_REGION_FLAG, DeviceInfoUtil.getRegionFlag());
        event.put(EventKeys.KEY_LOCALE_FLAG, DeviceInfoUtil.getLocaleFlag());
        event.put(EventKeys.KEY_SDK_VERSION, AppContextProvider.getSdkVersion());
        // Uses the time stored in the TrackEvent, so a delayed build still reports when the event
        // was recorded.
        event.put(EventKeys.KEY_CREATE_TIME, trackEvent.getTimestamp());
        // 5 网络信息
        event.put(EventKeys.KEY_NETWORK, DeviceInfoUtil.getNetwork());
        event.put(EventKeys.KEY_NETWORK_INFO, NetworkUtils.getNetType(context).toString());
        // 6 系统语言
        event.put(EventKeys.KEY_LANGUAGE, DeviceInfoUtil.getLanguage());
        // 7 固定标记
        event.put(EventKeys.KEY_BUILD_TAG, HexDecryptUtils.decrypt(new byte[]{}, 9));
        // The app id is taken from the TrackEvent regardless of isAdEvent; the configuration's app
        // ids are not consulted here.
        event.put(EventKeys.KEY_APP_ID, trackEvent.getAppId());
        event.put(EventKeys.KEY_PROCESS, AppContextProvider.getProcessName());
        String tmpChannel;
        // Only the TrackEvent's channel is considered, falling back to a fixed default when it is
        // null or empty; config.getChannel() plays no part.
        if (!TextUtils.isEmpty(trackEvent.getChannel())) {
            tmpChannel = trackEvent.getChannel();
        } else {
            tmpChannel = HexDecryptUtils.decrypt(new byte[]{}, 89);
        }
        event.put(EventKeys.KEY_CHANNEL, tmpChannel);
        OneTrack.Mode mode = config.getMode();
        if (mode == null) mode = OneTrack.Mode.APP;
        String modeStr = mode.getType();

        event.put(EventKeys.KEY_MODE, modeStr);
        event.put(EventKeys.KEY_PROCESS_INFO, CodecUtil.encode(AppInfoUtil.getProcessInfo())); // process info
        if (Logger2.debugMode) {
            event.put(EventKeys.KEY_DEBUG, true);
        }
        event.put(EventKeys.KEY_REGION, extraInfoProvider.getRegion());
        event.put(EventKeys.KEY_ANDROID_ID, DeviceUtil.getOsVersionName());
        event.put(EventKeys.KEY_IS_INTERNAL, isSystem);
        // A constant source marker distinguishes events built from a TrackEvent from those built
        // by buildEventWithPlugin, which never writes this key.
        event.put(EventKeys.KEY_EVENT_SOURCE, HexDecryptUtils.decrypt(new byte[]{}, 211));
        return event;
    }

    /**
     * The JSONObject passed in is the event itself, so the extra name and value become top-level
     * keys; both must be non-empty or nothing is written.
     */
    private static void addAppInfo(JSONObject extras, Context context) throws JSONException {

        String key = AppInfoUtil.getExtraKey();
        String value = AppInfoUtil.getExtraValue();

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.put(EventKeys.KEY_EXTRA_NAME, key);
            extras.put(EventKeys.KEY_EXTRA_VALUE, value);
        }
    }

    /**
     * For example, buildEvent passes "", which yields config.getPluginId(), while "p1" would be
     * written as is; a null configured id leaves the key absent.
     */
    private static void putPluginId(JSONObject event, Configuration config, String pluginId) throws JSONException {
        // 插件id
        // 动态插件id存在，并且不为null ""
        if (!TextUtils.isEmpty(pluginId)) {
            event.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            event.put(EventKeys.KEY_PLUGIN_ID, config.getPluginId());
        }
    }
}
