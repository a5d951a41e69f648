package com.qq.e.comm.plugin.verify;

import com.qq.e.comm.plugin.model.AdDetail;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

/** Reports the download check of an ad: stage 0 checked, 1 rejected. */
public class AdReporter {

    public static final int EVENT_VERIFY = 2020020;

    public static void report(int stage, int adType, AdDetail detail) {
        ReportManager.report(EVENT_VERIFY, null, stage, new ReportParams().put("ad_type", adType));
    }
}
