/*
 * Stores the init server's JSON response in shared preferences under the app id, and reads back
 * the one saved for the current app, so later reads need no new request. Storing also updates
 * HyUtils.urlPrefix from the response, and keeps the current prefix when the key is absent.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** Keeps the settings that the init server sent, for the parts that read them later. */
public final class AsyncInitUtils {

    static final String PREFS = "mi_sdk_init";

    private AsyncInitUtils() {
    }

    public static void handleInitResult(JSONObject response, MiAppInfo appInfo) {
        Context context = MiCommplatform.getApplicationContext();
        context.getSharedPreferences(PREFS, 0).edit()
                .putString(appInfo.getAppId(), response.toString()).apply();
        HyUtils.urlPrefix = response.optString("hyUrlPrefix", HyUtils.urlPrefix);
    }

    /**
     * Returns an empty object when no app info is set, when nothing was saved, or when the saved
     * text fails to parse, so callers never get null.
     */
    static JSONObject lastResult(Context context) {
        MiAppInfo appInfo = MiCommplatform.appInfo;
        String json = appInfo == null ? null
                : context.getSharedPreferences(PREFS, 0).getString(appInfo.getAppId(), null);
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
