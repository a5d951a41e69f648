/*
 * Runnable that records a tracking count and then sends the given order report, using the
 * application context and MiCommplatform.appInfo. Any Throwable from either step is swallowed
 * without logging, so a failure never reaches the executing thread.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class ReportOrderTask implements Runnable {
    public final MiCommplatform commplatform;
    public final MiReportOrder reportOrder;

    public ReportOrderTask(MiCommplatform commplatform, MiReportOrder reportOrder) {
        super(); this.commplatform = commplatform; this.reportOrder = reportOrder;
    }

    @Override public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // Tracking comes first; if it throws, the order report is not sent.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                    .num(10000)
                    .eventType(Base64DecryptUtils.decrypt(new byte[]{}, 167))
                    .build());
            ReqReportOrder.report(MiCommplatform.sApplication, reportOrder, MiCommplatform.appInfo);
        } catch (Throwable t) {
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
