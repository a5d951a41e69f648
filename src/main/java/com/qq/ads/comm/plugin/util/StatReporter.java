/*
 * Builds StatEvents and hands them to ReportManager. Each event carries the elapsed time, a count,
 * the AdEvent2 and a URL parameter. reportTracked uses event id 2020001 and also adds the SDK
 * environment status. reportBasic uses id 2020002 and sends only the URL.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.stat.StatEvent;

public class StatReporter {

    public static void reportTracked(long elapsedTimeInMillis, int count, String successUrl, AdEvent2 adEvent2) {
        StatEvent event = new StatEvent(2020001)
                .setElapsedTime(elapsedTimeInMillis)
                .setCount(count);
        event.setAdEvent(adEvent2);
        // The status value is read from SdkContext each time an event is reported, so it reflects
        // the environment at that moment.
        int flag = SdkContext.getInstance().getEnvironment().getStatus().getValue();
        ReportParams params = new ReportParams().put(HexDecryptUtils.decrypt(new byte[]{-117, -1}, 229), flag)
                .put(HexDecryptUtils.decrypt(new byte[]{-120, -3}, 254), successUrl);
        event.setParams(params);
        ReportManager.report(event);
    }

    public static void reportBasic(long elapsedTimeInMillis, int count, String successUrl, AdEvent2 adEvent2) {
        StatEvent event = new StatEvent(2020002)
                .setElapsedTime(elapsedTimeInMillis)
                .setCount(count);
        event.setAdEvent(adEvent2);
        // Unlike reportTracked, no environment status is attached here.
        ReportParams params = new ReportParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 173), successUrl);
        event.setParams(params);
        ReportManager.report(event);
    }
}
