package adsdk.core.core.core.core.download;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ads whose app download started, by package, until the app is installed. */
public final class ActivityUtils {

    static final String EVENT_INSTALLED = "APP_INSTALL_SUCCESS";

    private static final ActivityUtils INSTANCE = new ActivityUtils();

    private final Map<String, BaseAdInfo> pending = new ConcurrentHashMap<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void reportDownload(BaseAdInfo info) {
        if (info != null && info.getPackageName() != null) {
            pending.put(info.getPackageName(), info);
        }
    }

    public BaseAdInfo findAdInfo(String packageName) {
        return pending.get(packageName);
    }

    /** The app of the ad was installed: the ad is settled and the install reported. */
    public void handleDownloadComplete(BaseAdInfo info, long installTime) {
        pending.remove(info.getPackageName());
        AnalyticsReporter.reportAdEvent(EVENT_INSTALLED, info, info.getUpId(), "1", info.getDownloadStartTime(),
                String.valueOf(installTime - info.getDownloadStartTime()));
    }
}
