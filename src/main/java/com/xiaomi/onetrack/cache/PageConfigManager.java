/*
 * Fetches per-page configuration from a remote endpoint and stores the result through
 * ConfigManager. requestPage checks network and stored expiry before calling doRequest, while
 * requestPages calls it directly. doRequest posts device fields and the pages' current values,
 * then passes the reply to parseResponse. parseResponse marks a 30-minute freshness window and
 * hands the page array to processPages, which picks a store path per page by comparing priorities
 * and the page type. Pages the server leaves out get placeholder records, so shouldFetch will not
 * ask for them again until they expire.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageConfigManager {
    /**
     * Page id to the time, in epoch milliseconds, until which the page counts as fresh for
     * isStale. It is filled only by markExpiry after a reply whose status is 0.
     */
    private static ConcurrentHashMap<String, Long> expireTimes = new ConcurrentHashMap<>();
    public static final String KEY_A = Base64DecryptUtils.decrypt(new byte[]{}, 18);
    public static final String KEY_B = HexDecryptUtils.decrypt(new byte[]{}, 35);
    public static final String KEY_C = Base64DecryptUtils.decrypt(new byte[]{}, 85);
    public static final String KEY_D = HexDecryptUtils.decrypt(new byte[]{}, 148);
    public static final String KEY_E = Base64DecryptUtils.decrypt(new byte[]{}, 39);
    public static final String KEY_F = HexDecryptUtils.decrypt(new byte[]{}, 86);
    public static final String KEY_G = Base64DecryptUtils.decrypt(new byte[]{}, 103);
    private static final String KEY_K = Base64DecryptUtils.decrypt(new byte[]{}, 160);
    private static final String KEY_L = Base64DecryptUtils.decrypt(new byte[]{}, 57);
    private static final String KEY_M = HexDecryptUtils.decrypt(new byte[]{}, 204);
    public static final String KEY_H = Base64DecryptUtils.decrypt(new byte[]{}, 230);
    private static final String KEY_N = HexDecryptUtils.decrypt(new byte[]{}, 130);
    private static final String KEY_O = Base64DecryptUtils.decrypt(new byte[]{}, 150);
    private static final String KEY_P = Base64DecryptUtils.decrypt(new byte[]{}, 2);
    private static final String KEY_Q = Base64DecryptUtils.decrypt(new byte[]{}, 99);
    private static final int TYPE_NONE = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FULL = 2;
    private static final int MAX_PRIORITY = 100;
    private static final long HALF_HOUR_MS = 30 * 60 * 1000;
    private static final int MIN_PRIORITY = 0;
    private static final long CACHE_EXPIRE_MS = 172800000;
    /**
     * Bound to the main looper when the class loads, so handleMessage runs on the main thread and
     * moves parsing onto TaskExecutor.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> sessionFlags = new ConcurrentHashMap<>();
    /**
     * Guards doRequest so only one request runs at a time; a call made while it is true is
     * dropped, not queued.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 102);

    public static ConcurrentHashMap getSessionFlags() {
        return sessionFlags;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    public static boolean isStale(String key) {
        return isExpired(key);
    }

    /**
     * Stale when there is no entry, the time has passed, or it lies more than HALF_HOUR_MS ahead.
     * For example, markExpiry stores now+1,800,000; if the clock is then set back an hour, the gap
     * is about 5,400,000 ms, so the page counts as stale again.
     */
    private static boolean isExpired(String page) {
        Long expireTime = expireTimes.get(page);
        return expireTime == null || expireTime - System.currentTimeMillis() < 0 || expireTime - System.currentTimeMillis() > HALF_HOUR_MS;
    }

    /**
     * Runs a DelayedSendTask for the JSON on TaskExecutor and returns at once.
     */
    public static void reportAsync(JSONObject json) {
        TaskExecutor.execute(new DelayedSendTask(json));
    }

    /**
     * Runs the HTTP request on the calling thread, because doRequest is synchronous. A page that
     * needs no fetch is only logged.
     */
    public static void requestPage(String pageId) {
        if (shouldFetch(pageId)) {
            List<String> pages = new ArrayList<>();
            pages.add(pageId);
            doRequest(pages);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 162));
        }
    }

    /**
     * Fetching is needed when there is no stored record, or its timestamp has passed or lies more
     * than CACHE_EXPIRE_MS (48 hours) ahead. processPages writes timestamps one to two days out,
     * so a normal record stays within that bound until it expires.
     */
    private static boolean shouldFetch(String page) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 222));
            return false;
        }
        EventRecord existingRecord = ConfigManager.getInstance().getEntry(page);
        if (existingRecord == null) {
            return true;
        } else {
            long expireTime = existingRecord.timestamp;
            return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > CACHE_EXPIRE_MS;
        }
    }

    /**
     * Skips the network and expiry checks made by requestPage. The list passed here may be
     * modified later by syncRemovedPages.
     */
    public static void requestPages(List<String> pageList) {
        doRequest(pageList);
    }

    public static void requestAsync(String json) {
        TaskExecutor.execute(new RequestTask(json));
    }

    /**
     * Returns without a request when DeviceInfoUtil.isForeignChip is true. Otherwise it builds the
     * form parameters, posts them to the config URL from DeviceInfo, and parses the reply.
     */
    private static void doRequest(List<String> pages) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 199) + pages.toString());
        if (DeviceInfoUtil.isForeignChip(HexDecryptUtils.decrypt(new byte[]{}, 234))) {
            return;
        } else {
            // compareAndSet lets only one thread in; the finally block clears the flag on both
            // success and failure, so a thrown exception cannot block later requests.
            if (requesting.compareAndSet(false, true)) {
                Map<String, String> params = new HashMap<>();
                try {
                    Context context = AppContextProvider.getContext();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 51), OaidManager.getInstance().getOaid(context));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 168), DeviceInfoUtil.getModel());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), DeviceInfoUtil.getDevice());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 88), DeviceInfoUtil.isInternational() ? HexDecryptUtils.decrypt(new byte[]{}, 229) : Base64DecryptUtils.decrypt(new byte[]{}, 154));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 181));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), AppContextProvider.getAppId());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 37), DeviceInfoUtil.getAndroidVersion());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), DeviceUtil.getOsVersionName());
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), DeviceInfoUtil.getRegion());
                    // Each page is sent together with its value currently stored in ConfigManager
                    // (see buildPagesJson).
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), buildPagesJson(pages));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 249), AppContextProvider.getPackageName());
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 11));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 56));
                    String url = DeviceInfo.getInstance().getConfigUrl();
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 57) + url);
                    String response = HttpUtils.postWithParams(url, params, true);
                    byte[] tagBytes = {-110, -30, -110, -47, -66, -48, -74, -33, -72, -19, -99, -7, -104, -20, -119, -5};
                    Logger2.debug(HexDecryptUtils.decrypt(tagBytes, 211), HexDecryptUtils.decrypt(new byte[]{}, 127) + response);
                    // The same page list goes with the reply so that pages the server omits can
                    // still be recorded.
                    parseResponse(response, pages);
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 58) + e.getMessage());
                } finally {
                    requesting.set(false);
                }
            }
        }
    }

    /**
     * Builds one JSON object per page holding the page id and ConfigManager.getValue(page). If any
     * put throws, the loop stops and the objects built so far are still returned.
     */
    private static String buildPagesJson(List<String> pages) {
        JSONArray pagesArray = new JSONArray();
        try {
            for (int i = 0; i < pages.size(); i++) {
                JSONObject pageJson = new JSONObject();
                String page = pages.get(i);
                pageJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), page);
                pageJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), ConfigManager.getInstance().getValue(page));
                pagesArray.put(pageJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pagesArray.toString();
    }

    /**
     * An empty or null reply is ignored. Any parse error, including a missing result object, is
     * caught and logged, so nothing is stored in that case.
     */
    public static void parseResponse(String responseStr, List<String> requestPages) {
        if (TextUtils.isEmpty(responseStr)) {
            return;
        } else {
            try {
                JSONObject response = new JSONObject(responseStr);
                // optInt returns 0 when the key is missing, so a reply without this status field
                // is treated as a success.
                if (response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 76)) == 0) {
                    // Marking runs before the page array is read, so requested pages count as
                    // fresh even if later processing throws.
                    markExpiry(requestPages);
                    JSONObject result = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                    JSONArray pagesArray = result.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 106));
                    processPages(pagesArray, requestPages);
                }
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 37) + e.toString());
            }
            return;
        }
    }

    /**
     * Sets each requested page fresh until now + 1,800,000 ms (30 minutes), the same window
     * isExpired measures against.
     */
    private static void markExpiry(List<String> requestPages) {
        if (requestPages == null || requestPages.size() == 0) {
            return;
        } else {
            for (int i = 0; i < requestPages.size(); i++) {
                String page = requestPages.get(i);
                expireTimes.put(page, System.currentTimeMillis() + 1800000);
            }
        }
    }

    /**
     * One expiry value is shared by every record written from this reply. A non-empty array is
     * stored page by page; a null or empty array stores placeholders for all requested pages.
     */
    private static void processPages(JSONArray pages, List<String> requestPages) throws JSONException {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 251));
        // Stored entries expire at a random point one to two days from now.
        long expireAfterMs = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (pages != null && pages.length() > 0) {
            List<String> returnPages = new ArrayList<>();
            for (int i = 0; i < pages.length(); i++) {
                JSONObject pageInfo = pages.optJSONObject(i);
                // A null element yields an empty page name and is skipped, so processPage only
                // ever receives a non-null pageInfo.
                String currentPage = pageInfo == null ? "" : pageInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 134));
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 174) + currentPage);
                if (!TextUtils.isEmpty(currentPage)) {
                    returnPages.add(currentPage);
                    processPage(currentPage, pageInfo, expireAfterMs);
                }
            }
            // Collects the names actually returned, so requested pages missing from the reply get
            // placeholders.
            syncRemovedPages(requestPages, expireAfterMs, returnPages);
        } else {
            storePages(requestPages, expireAfterMs);
        }
    }

    /**
     * The incoming record wins when the local priority is 0 or less, or the incoming one is
     * strictly higher. For example, local 50 with incoming 60 replaces the record, while local 50
     * with incoming 50 or 30 only refreshes the expiry through storeBasicRecord.
     */
    private static void processPage(String currentPage, JSONObject pageInfo, long expireAfterMs) throws JSONException {
        int configPriority;
        if (pageInfo == null) {
            configPriority = 0;
        } else {
            configPriority = pageInfo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 3));
        }
        int localPriority = ConfigManager.getInstance().getIntValue(currentPage);
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 73) + localPriority + Base64DecryptUtils.decrypt(new byte[]{}, 142) + configPriority);
        if (localPriority <= 0 || configPriority > localPriority) {
            int configType;
            if (pageInfo != null) {
                configType = pageInfo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 255));
            } else {
                configType = -1;
            }
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 155) + configType);
            // Types 0 and 1 store the reply as sent, type 2 merges an array with the cached one,
            // and any other type (including a missing field, which gives 0) stores nothing.
            if (configType == 0 || configType == 1) {
                storeRecordWithPriority(pageInfo, expireAfterMs, configPriority);
                return;
            } else {
                if (configType == 2) {
                    storeFullRecord(pageInfo, expireAfterMs);
                } else {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 224));
                    return;
                }
            }
        } else {
            // Writes a record carrying only the key and the new expiry, so the page is not fetched
            // again before that time.
            storeBasicRecord(pageInfo, expireAfterMs);
        }
    }

    /**
     * Stores a record only when pageInfo has the required key. Its extras come from
     * mergeExtraData, which can be null if the merge threw.
     */
    private static void storeFullRecord(JSONObject pageInfo, long expireAfterMs) {
        ArrayList<EventRecord> entries = new ArrayList<>();
        if (pageInfo != null && pageInfo.has(HexDecryptUtils.decrypt(new byte[]{}, 247))) {
            EventRecord entry = new EventRecord();
            entry.content = pageInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 71));
            String page = entry.key = pageInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 145));
            entry.size = parsePriority(pageInfo);
            entry.timestamp = expireAfterMs;
            entry.extras = mergeExtraData(page, pageInfo);
            entries.add(entry);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 196), HexDecryptUtils.decrypt(new byte[]{}, 253));
        }
        if (!entries.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entries);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 111));
        }
    }

    /**
     * Holds just the key and timestamp; content, size and extras stay at EventRecord's defaults.
     */
    private static void storeBasicRecord(JSONObject pageInfo, long expireAfterMs) {
        ArrayList<EventRecord> entries = new ArrayList<>();
        if (pageInfo != null) {
            EventRecord entry = new EventRecord();
            entry.key = pageInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 6));
            entry.timestamp = expireAfterMs;
            entries.add(entry);
        }
        if (!entries.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entries);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 140));
        }
    }

    /**
     * The stored extras are pageInfo itself. When the reply lacks the array key, the array from
     * the existing entry's extras is copied into pageInfo first, so the cached array survives a
     * reply that omits it.
     */
    private static void storeRecordWithPriority(JSONObject pageInfo, long expireAfterMs, int config_priority) throws JSONException {
        ArrayList<EventRecord> entries = new ArrayList<>();
        if (pageInfo != null) {
            EventRecord entry = new EventRecord();
            entry.content = pageInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 210));
            entry.key = pageInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 32));
            entry.size = parsePriority(pageInfo);
            entry.timestamp = expireAfterMs;
            if (!pageInfo.has(Base64DecryptUtils.decrypt(new byte[]{}, 209))) {
                EventRecord existingEntry = ConfigManager.getInstance().getEntry(entry.key);
                if (existingEntry != null && existingEntry.extras != null && existingEntry.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 237)) != null) {
                    JSONArray configletList = existingEntry.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 25));
                    pageInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 181), configletList);
                }
            }
            entry.extras = pageInfo;
            entries.add(entry);
        }
        if (!entries.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entries);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 11));
        }
    }

    /**
     * Falls back to 100 when the field is missing or outside 0..100. For example, 150 gives 100,
     * -5 gives 100, and 40 gives 40.
     */
    private static int parsePriority(JSONObject pageConfig) {
        try {
            int priority = pageConfig.optInt(HexDecryptUtils.decrypt(new byte[]{}, 195), 100);
            return priority >= 0 && priority <= 100 ? priority : 100;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 195) + e.getMessage());
            return 100;
        }
    }

    /**
     * Puts the merged array back into pageJson and returns that same object, so the caller stores
     * the modified reply. It returns null when anything throws.
     */
    private static JSONObject mergeExtraData(String page, JSONObject pageJson) {
        try {
            JSONArray cacheClets;
            JSONArray newClets;
            EventRecord existingEntry = ConfigManager.getInstance().getEntry(page);
            if (existingEntry != null && existingEntry.extras != null) {
                cacheClets = existingEntry.extras.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 89));
            } else {
                cacheClets = null;
            }
            newClets = pageJson.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            pageJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), mergeArrays(cacheClets, newClets));
            return pageJson;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 100) + e.toString());
            return null;
        }
    }

    /**
     * Works in place on cacheArray, which comes from the existing entry's extras. For each
     * incoming object, the first cached object with an equal id string is removed, and the
     * incoming one is appended only if the condition below holds. Example: cache [A(1), B(2)] and
     * incoming [B'(2)] that passes give [A, B']. Replaced items move to the end. An incoming item
     * that fails the condition removes its match and adds nothing.
     */
    private static JSONArray mergeArrays(JSONArray cacheArray, JSONArray incomingArray) {
        JSONArray targetArray = cacheArray;
        int lastIndex;
        try {
            for(int i = 0 ; incomingArray != null && i < incomingArray.length() ; i++) {
                JSONObject clet = incomingArray.optJSONObject(i);
                String cid = clet.optString(Base64DecryptUtils.decrypt(new byte[]{}, 237));
                // An incoming entry replaces the cached entry with the same id.
                for (int j = 0; targetArray != null && j < targetArray.length(); j++) {
                    if (TextUtils.equals(cid, targetArray.optJSONObject(j).optString(HexDecryptUtils.decrypt(new byte[]{}, 126)))) {
                        lastIndex = j;
                        targetArray.remove(lastIndex);
                        break;
                    }
                }
                if (!clet.has(HexDecryptUtils.decrypt(new byte[]{}, 234)) || (clet.has(Base64DecryptUtils.decrypt(new byte[]{}, 2)) && !TextUtils.equals(clet.optString(Base64DecryptUtils.decrypt(new byte[]{}, 42)), Base64DecryptUtils.decrypt(new byte[]{}, 95)))) {
                    // A new array is created only when there was no cache and an item is actually
                    // added, so the result can stay null.
                    if (targetArray == null) {
                        targetArray = new JSONArray();
                    }
                    targetArray.put(clet);
                }
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 88) + e.toString());
        }
        // After an exception, whatever was merged up to that point is returned.
        return targetArray;
    }

    /**
     * Runs only when the counts differ. removeAll changes requestPages itself, so the caller's
     * list ends up holding only the omitted pages. Those pages then get placeholders.
     */
    private static void syncRemovedPages(List<String> requestPages, long expireAfterMs, List<String> returnPages) {
        try {
            if (requestPages.size() != returnPages.size()) {
                requestPages.removeAll(returnPages);
                storePages(requestPages, expireAfterMs);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 133) + e.toString());
        }
    }

    /**
     * Each placeholder has only a key, priority MAX_PRIORITY and the shared expiry. Because a
     * record now exists, shouldFetch skips the page until that timestamp passes.
     */
    private static void storePages(List<String> pages, long expireAfterMs) {
        try {
            ArrayList<EventRecord> list = new ArrayList<>();
            for (int i = 0; i < pages.size(); i++) {
                EventRecord record = new EventRecord();
                record.key = pages.get(i);
                record.size = MAX_PRIORITY;
                record.timestamp = expireAfterMs;
                list.add(record);
            }
            ConfigManager.getInstance().saveEntriesAsync(list);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 94) + e.toString());
        }
    }

    public static class ConfigHandler extends Handler {
        /**
         * Delegates to the looper-only constructor.
         */
        public ConfigHandler(Looper looper, RequestTask task) {
            this(looper);
        }

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only what == 0 with a non-null obj is parsed; obj must be a String, and a failed cast is
         * caught and logged. Parsing runs as a ParseTask on TaskExecutor, which receives this
         * handler, so it stays off the looper thread.
         */
        @Override
        public void handleMessage(Message message) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 209) + message.what);
            if (message.what == 0 && message.obj != null) {
                try {
                    String json = (String) message.obj;
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 187) + json);
                    TaskExecutor.execute(new ParseTask(this, json));
                } catch (Exception e) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 133) + e.getMessage());
                }
            } else if (message.what == 0 && message.obj == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 183));
            }
        }
    }
}
