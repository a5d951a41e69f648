/*
 * Builds the reward request from the account prefs' base parameters plus the app key and version.
 * It posts the request through ReqSdkInit.post, blocking until it ends, and returns the reply as
 * JSON text. On failure that text is the {code: -1, msg} object.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;

import java.util.Map;

/** Requests to the channel server that answer with the server's JSON as text. */
public final class MessageFactory {

    private MessageFactory() {
    }

    public static String requestReward(Context context, String appId, String appKey, int versionCode, String versionName) {
        AccountPrefs prefs = new AccountPrefs(appId, context);
        Map<String, String> params = prefs.getBaseParams();
        params.put("action", "reward");
        params.put("appKey", appKey);
        params.put("versionCode", String.valueOf(versionCode));
        params.put("versionName", versionName);
        return ReqSdkInit.post(prefs.getServerUrl(), params).toString();
    }
}
