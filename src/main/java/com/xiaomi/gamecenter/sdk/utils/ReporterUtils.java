/*
 * Wraps a step number in a num bean and hands it to the shared data collector. The single instance
 * holds no state, so each call tracks exactly one number.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

/** Reports a numbered SDK step to the event tracker. */
public final class ReporterUtils {

    private static final ReporterUtils INSTANCE = new ReporterUtils();

    private ReporterUtils() {
    }

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int num) {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).build());
    }
}
