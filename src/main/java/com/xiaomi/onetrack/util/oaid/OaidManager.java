/*
 * Fetches and caches the device OAID through a lazily created singleton. getOaid returns the
 * cached value once it is non-empty. Otherwise it asks DeviceIdUtils when DeviceInfoUtil reports
 * support, or else tries ProviderOaidHelper and then SettingsOaidHelper. Each call that does a
 * lookup adds one to a counter, so at most three lookups are made. The shown code never resets the
 * cache or the counter, so after three empty results every later call returns the empty string.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.ConfigUtils;

public class OaidManager {
    private static final String TAG = "";

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built object.
     */
    private static volatile OaidManager instance;
    private volatile boolean initialized;
    /**
     * An empty string means no OAID yet; once the value is non-empty it is returned as-is on every
     * later call.
     */
    private volatile String cachedOaid = "";

    /**
     * 最大请求次数 3次
     */
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Incremented once for each call that does a lookup, whether the lookup succeeds or not.
     */
    private volatile int retryCount = 0;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    public OaidManager(){
        initialized = false;
    }

    private boolean isRetryExhausted() {
        return retryCount >= MAX_RETRY_COUNT;
    }

    public String getOaid(Context context) {
        synchronized (cachedOaid) {
            // When tracking is disabled, debug builds fail fast with an exception, while release
            // builds log and return an empty string without touching the cache or the counter.
            if (ConfigUtils.isDisabled()) {
                if (Logger2.DEBUG) {
                    throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                } else {
                    Logger2.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 230));
                }
                return "";
            }
            if (cachedOaid != null && !cachedOaid.equals("")) {
                return cachedOaid;
            }
            /*请求次数达到上限后不再尝试*/
            if (isRetryExhausted()) {
                Logger2.i(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 75));
                return cachedOaid;
            }
            // On the device route the result is cached even when empty, so an empty answer still
            // uses up one of the three attempts.
            if (DeviceInfoUtil.isSupported()) {
                /*先从Device获取*/
                cachedOaid = DeviceIdUtils.getOaid(context);
                retryCount++;
                return cachedOaid;
            } else {
                String oaid = new ProviderOaidHelper().getOaid(context);
                if (oaid != null && !oaid.equals("")) {
                    cachedOaid = oaid;
                    retryCount++;
                    return cachedOaid;
                } else {
                    // The settings helper is asked only when the provider helper returns null or
                    // an empty string.
                    oaid = new SettingsOaidHelper().getOaid(context);
                    if (oaid != null && !oaid.equals("")) {
                        cachedOaid = oaid;
                        retryCount++;
                        return cachedOaid;
                    }
                }
            }
            // Both helpers came back empty, and the attempt still counts; for example, three such
            // calls leave retryCount at 3, and later calls stop at the exhausted check.
            retryCount++;
        }
        return cachedOaid;
    }
}
