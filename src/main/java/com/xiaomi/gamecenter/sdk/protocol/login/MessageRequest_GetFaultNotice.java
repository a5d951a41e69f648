/*
 * Posts a faultNotice action with the base parameters, blocking until the reply arrives. It then
 * maps the reply's faultNotice object into a FaultInfo.
 */
package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;

import org.json.JSONObject;

import java.util.Map;

/** Asks the channel server for a fault notice; null when the server gives none. */
public class MessageRequest_GetFaultNotice {

    private final Context context;
    private final MiAppEntry appEntry;

    public MessageRequest_GetFaultNotice(Context context, MiAppEntry appEntry) {
        this.context = context;
        this.appEntry = appEntry;
    }

    public FaultInfo request() {
        AccountPrefs prefs = new AccountPrefs(appEntry.getAppId(), context);
        Map<String, String> params = prefs.getBaseParams();
        params.put("action", "faultNotice");
        JSONObject json = ReqSdkInit.post(prefs.getServerUrl(), params);
        JSONObject notice = json.optJSONObject("faultNotice");
        // A non-200 code, including the -1 of a failed request, or a missing faultNotice object
        // gives null, so callers must check for it.
        if (json.optInt("code", -1) != 200 || notice == null) {
            return null;
        }
        // Absent fields fall back to status -1 and empty strings for the title and content.
        return new FaultInfo(notice.optInt("status", -1), notice.optString("title"), notice.optString("content"));
    }
}
