package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.IHeaderProvider;

/** Refreshes the request header's changing fields before each report. */
class HeaderProvider implements IHeaderProvider {

    @Override
    public void updateHeader(HBean bean) {
        ReportData.header = bean;
        ReportData.initHeader();
    }
}
