package ad.core.model.stats.report;

import adsdk.core.ad.manager.AdInfo;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;

/** Records that an ad was shown, as an ad SDK stats event for its placement and position. */
public final class AdShowRecorder {

    private AdShowRecorder() {
    }

    public static void record(AdInfo ad) {
        AnalyticsReporter.reportEvent("show", ad.getPlacementId(), ad.getPosId(), System.currentTimeMillis(), ad.getSource());
    }
}
