/*
 * Fetches a cloud reporting configuration, stores it through AppInfoUtil and turns it into a map
 * from sample level to interval. startFetch runs ConfigFetchTask on TaskExecutor. refreshConfig
 * calls requestConfig only when needsRefresh finds a network connection and either no stored
 * config or a next-fetch time that has passed or lies more than two days ahead. forceFetch skips
 * that check. requestConfig posts device and app parameters to the URL from DeviceInfo and hands
 * the reply to parseConfig, which stores the data and its version and schedules the next fetch,
 * while getIntervalMap reads the stored config into intervalCache on first use.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端配置管理类，负责获取云端数据上报配置
 */
public class CloudConfigManager {
    private static final String CONFIG_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 224);
    public static final String SETTINGS_NAME = Base64DecryptUtils.decrypt(new byte[]{}, 131);

    private static final String REPORT_KEY = HexDecryptUtils.decrypt(new byte[]{}, 243);
    private static final String SAMPLE_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 13);
    private static final String COUNT_KEY = HexDecryptUtils.decrypt(new byte[]{}, 212);

    /**
     * 172,800,000 ms. A stored next-fetch time further ahead than this also makes needsRefresh
     * report a fetch as due.
     */
    private static final long EXPIRY_MS = 2 * 24 * 60 * 60 * 1000; // 2 days
    /**
     * Shared by all callers. It is filled from the stored config on the first successful read and
     * returned as-is afterwards. Nothing in this class clears it, so configs stored later are not
     * re-read into it.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    public static void startFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    /**
     * Conditional entry point: it fetches only when needsRefresh allows it and otherwise just
     * logs.
     */
    public static void refreshConfig() {
        if (needsRefresh()) {
            requestConfig();
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 152));
        }
    }

    /**
     * Returns the cache when it is non-empty. Otherwise it parses the stored config's array and
     * keeps only entries whose two integer fields are both positive; optInt yields 0 for a missing
     * field. For example, entries {1, 500} and {2, 0} cache only 1→500. Any exception is logged.
     */
    public static Map<Integer, Integer> getIntervalMap() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String configJson = AppInfoUtil.getCloudConfig();
            if (!TextUtils.isEmpty(configJson)) {
                JSONObject config = new JSONObject(configJson);
                JSONArray list = config.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 52));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    int sample = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 36));
                    int cnt = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                    if (sample > 0 && cnt > 0)
                        intervalCache.put(sample, cnt);
                }
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 188) + e.toString());
        }
        // The live cache is returned, not a copy. When nothing was cached, a fresh default map is
        // built on every call.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    /**
     * Fetches unconditionally, bypassing both the network check and the schedule in needsRefresh.
     */
    public static void forceFetch() {
        requestConfig();
    }

    /**
     * Example: with a next-fetch time three days ahead, stamp minus now exceeds EXPIRY_MS and a
     * fetch is due; with one day ahead it is not. Without a network connection it returns false
     * regardless of the stored state.
     */
    private static boolean needsRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 154));
            return false;
        }
        if (TextUtils.isEmpty(AppInfoUtil.getCloudConfig())) return true;
        long stamp = AppInfoUtil.getNextFetchTime();
        return stamp < System.currentTimeMillis() || stamp - System.currentTimeMillis() > EXPIRY_MS;
    }

    private static void requestConfig() {
        // No request is made when DeviceInfoUtil.isRestricted reports the given key as restricted.
        if (DeviceInfoUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 165))) return;

        // The parameters are the OAID, model, device name, one of two constants chosen by the
        // international flag, app id, region, hashed device id, language and fixed values.
        Map<String, String> params = new HashMap<>();
        try {
            Context ctx = AppContextProvider.getContext();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 60), OaidManager.getInstance().getOaid(ctx));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), DeviceInfoUtil.getModel());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 5), DeviceInfoUtil.getDeviceName());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 115), DeviceInfoUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 72) : HexDecryptUtils.decrypt(new byte[]{}, 149));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 224));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 208), AppContextProvider.getAppId());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 27), DeviceInfoUtil.getRegion());
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), DeviceUtil.getHashedDeviceId(AppContextProvider.getContext()));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 247), DeviceInfoUtil.getLanguage());
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 68));

            String url = DeviceInfo.getInstance().getConfigUrl();
            // The reply goes straight to parseConfig, which ignores an empty string.
            String resp = HttpUtils.postWithParams(url, params, true);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 15) + url + HexDecryptUtils.decrypt(new byte[]{}, 141) + resp);
            parseConfig(resp);

        } catch (IOException e) {
            // Only IOException is caught here; runtime exceptions from the parameter lookups
            // propagate to the caller.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 83) + e.toString());
        }
    }

    /**
     * Fallback intervals for levels 1, 2 and 3: 1000, 15000 and 900,000, which are 1 s, 15 s and
     * 15 min if read as milliseconds.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 15 * 60 * 1000);
        return map;
    }

    /**
     * Acts only when the reply's status field is 0. The stored config and version change only when
     * a data object is present, and a nested config object is also pushed to
     * DeviceInfo.updateConfig. Any status-0 reply reschedules the next fetch.
     */
    private static void parseConfig(String raw) {
        if (TextUtils.isEmpty(raw)) return;
        try {
            JSONObject resp = new JSONObject(raw);
            if (resp.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 148)) == 0) {
                String version = resp.optString(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                JSONObject data = resp.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                if (data != null) {
                    JSONObject config = data.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 142));
                    if (config != null) DeviceInfo.getInstance().updateConfig(config);
                    AppInfoUtil.setCloudConfig(data.toString());
                    AppInfoUtil.setConfigVersion(version);
                }
                // next fetch: tomorrow + offset
                AppInfoUtil.setNextFetchTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000
                        + new Random().nextInt(24 * 60 * 60 * 1000));
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged, and the stored state stays as it was.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 174) + e.toString());
        }
    }
}
