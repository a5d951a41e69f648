/*
 * Builds a form from the account prefs' base parameters plus the order's id, uid and amount, and
 * posts it synchronously through ReqSdkInit.post. The call blocks the current thread until the
 * server answers or the request fails.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;

import java.util.Map;

/** Reports a delivered order to the channel's order server; true when the server took it. */
public final class ReqReportOrder {

    private ReqReportOrder() {
    }

    public static boolean report(Context context, MiReportOrder order, MiAppInfo appInfo) {
        AccountPrefs prefs = new AccountPrefs(appInfo.getAppId(), context);
        Map<String, String> params = prefs.getBaseParams();
        params.put("action", "reportOrder");
        params.put("cpOrderId", order.getCpOrderId());
        params.put("uid", order.getUid());
        params.put("amount", String.valueOf(order.getAmount()));
        // Only code 200 counts. A failed request yields -1, and a reply without a code gets the
        // default -1, so both give false.
        return ReqSdkInit.post(prefs.getServerUrl(), params).optInt("code", -1) == 200;
    }
}
