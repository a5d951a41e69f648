package com.qq.e.comm.plugin.appreport;

import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

/** The app-info upload: its payload goes to the collection server (see ReportManager). */
public class ReportRequest {

    public static final int EVENT_APP_INFO = 2020003;

    private final String payload;

    ReportRequest(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void send() {
        ReportManager.report(EVENT_APP_INFO, null, null, new ReportParams().put("app_info", payload));
    }
}
