package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** Reports the float ball's pages to the event-data SDK. */
public final class MiFloatDataReport {

    static final String PAGE_FLOAT = "float_ball";

    private MiFloatDataReport() {
    }

    public static void reportShow() {
        ReportData.createViewData(PAGE_FLOAT);
    }
}
