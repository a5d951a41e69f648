/*
 * Holds the account details given at construction. On send, it posts them with the base parameters
 * as a verifyId action. The reply comes back as raw JSON text for callers to parse, and a failed
 * request yields the {code: -1, msg} text from ReqSdkInit.post.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;

import java.util.Map;

/** Asks the verify-id server whether the account must show an id card; answers the server's JSON as text. */
public class MessageRequestNewVerifyId {

    private final Context context;
    private final String account;
    private final String appId;
    private final String uid;
    private final String session;
    private final int accountType;

    public MessageRequestNewVerifyId(Context context, String account, String appId, String uid, String session, int accountType) {
        this.context = context;
        this.account = account;
        this.appId = appId;
        this.uid = uid;
        this.session = session;
        this.accountType = accountType;
    }

    /**
     * Blocks until the server answers, so it must run off the main thread. A null account, uid or
     * session is left out of the form by post rather than sent.
     */
    public String send() {
        AccountPrefs prefs = new AccountPrefs(appId, context);
        Map<String, String> params = prefs.getBaseParams();
        params.put("action", "verifyId");
        params.put("account", account);
        params.put("uid", uid);
        params.put("session", session);
        // The type travels as decimal text; for example, 0 becomes "0".
        params.put("accountType", String.valueOf(accountType));
        return ReqSdkInit.post(prefs.getServerUrl(), params).toString();
    }
}
