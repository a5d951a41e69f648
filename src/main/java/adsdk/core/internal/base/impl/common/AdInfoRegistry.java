package adsdk.core.internal.base.impl.common;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ads that a screen of the SDK (web page, reward video) is opened for, by ad id. */
public final class AdInfoRegistry {

    private static final Map<Long, BaseAdInfo> ADS = new ConcurrentHashMap<>();

    private AdInfoRegistry() {
    }

    public static void register(long id, BaseAdInfo info) {
        if (info != null) {
            ADS.put(id, info);
        }
    }

    public static BaseAdInfo get(long id) {
        return ADS.get(id);
    }
}
