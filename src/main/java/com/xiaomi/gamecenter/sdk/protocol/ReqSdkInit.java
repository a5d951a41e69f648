/*
 * Sends requests to the channel server as url-encoded form posts and turns every reply into a
 * JSONObject. The static post is shared by the other request classes, and request only adds the
 * init action to the base parameters.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The SDK init request to the channel server; a request that fails answers code -1. */
public class ReqSdkInit {

    /**
     * One client serves all calls, so OkHttp's connection pool and dispatcher are shared instead
     * of rebuilt per request.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    private final MiAppEntry appEntry;

    public ReqSdkInit(Context context, MiAppEntry appEntry) {
        this.context = context;
        this.appEntry = appEntry;
    }

    public JSONObject request() {
        AccountPrefs prefs = new AccountPrefs(appEntry.getAppId(), context);
        Map<String, String> params = prefs.getBaseParams();
        params.put("action", "init");
        return post(prefs.getServerUrl(), params);
    }

    /** Posts the form to the server and reads its JSON answer; {code: -1, msg} when that fails. */
    public static JSONObject post(String url, Map<String, String> params) {
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped rather than added to the form.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            // try-with-resources closes the response and frees its connection. execute blocks the
            // calling thread.
            try (Response response = CLIENT.newCall(request).execute()) {
                // The HTTP status is not checked: any body that parses as JSON is returned, and a
                // body that doesn't lands in the catch below.
                return new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG, "request to [" + url + "] failed: " + e);
            JSONObject error = new JSONObject();
            try {
                // -1 matches the default that callers pass to optInt, so their checks for 200 fail
                // the same way for a failed request and a missing code.
                error.put("code", -1);
                // String.valueOf turns a null exception message into the text "null".
                error.put("msg", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
            return error;
        }
    }
}
