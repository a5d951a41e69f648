package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** Statistics facts shared by the reports. */
public final class GeneralStatInfo {

    private GeneralStatInfo() {
    }

    public static void setFuid(long fuid) {
        ReportData.setFuid(fuid);
    }
}
