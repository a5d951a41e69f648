package com.xiaomi.gamecenter.sdk.notice;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Fetches the game's notices from the channel server and keeps the last list. */
public final class NoticeManager {

    private static final NoticeManager INSTANCE = new NoticeManager();

    private JSONArray notices = new JSONArray();

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void requestNotice(Context context, RequestListener listener) {
        String appId = MiCommplatform.appInfo == null ? "" : MiCommplatform.appInfo.getAppId();
        AccountPrefs prefs = new AccountPrefs(appId, context);
        Map<String, String> params = prefs.getBaseParams();
        params.put("action", "notice");
        JSONObject json = ReqSdkInit.post(prefs.getServerUrl(), params);
        if (json.optInt("code", -1) == 200) {
            JSONArray list = json.optJSONArray("notices");
            notices = list == null ? new JSONArray() : list;
            listener.onRequestComplete();
        } else {
            listener.onRequestFailed(json.optString("msg"));
        }
    }

    public JSONArray getNotices() {
        return notices;
    }
}
