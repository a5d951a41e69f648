/*
 * Keeps one shared instance that fetches notices with a blocking post, stores the returned array,
 * then shows each notice over the foreground activity. requestNotice must run off the main thread
 * because ReqSdkInit.post blocks, while the dialogs are posted to the main handler.
 * setNoticeEventListener must be called before notices arrive, since showNotices calls the
 * listener for every notice.
 */
package com.xiaomi.gamecenter.sdk.notice;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** Fetches the game's notices from the channel server, keeps the last list and shows it over the game. */
public final class NoticeManager {

    private static final NoticeManager INSTANCE = new NoticeManager();

    /**
     * Starts empty, so getNotices never returns null. Each successful request replaces the list
     * rather than merging into it.
     */
    private JSONArray notices = new JSONArray();
    private NoticeEventListener eventListener;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void setNoticeEventListener(NoticeEventListener listener) {
        eventListener = listener;
    }

    public void requestNotice(Context context, RequestListener listener) {
        // Without app info the appId is empty, and the request still goes out.
        String appId = MiCommplatform.appInfo == null ? "" : MiCommplatform.appInfo.getAppId();
        AccountPrefs prefs = new AccountPrefs(appId, context);
        Map<String, String> params = prefs.getBaseParams();
        params.put("action", "notice");
        JSONObject json = ReqSdkInit.post(prefs.getServerUrl(), params);
        if (json.optInt("code", -1) == 200) {
            JSONArray list = json.optJSONArray("notices");
            // A reply with code 200 but no notices array clears the stored list.
            notices = list == null ? new JSONArray() : list;
            // The listener hears of success before any notice is shown.
            listener.onRequestComplete();
            showNotices();
        } else {
            // Failure keeps the previous list. The reason is the server's msg, the exception text
            // set by post, or an empty string if absent.
            listener.onRequestFailed(json.optString("msg"));
        }
    }

    /** Each notice shows over the game's activity in front; with none in front it is ignored. */
    private void showNotices() {
        // The activity is read once, so all notices from one request go to the same activity or
        // are all ignored.
        final Activity activity = MiCommplatform.foregroundActivity == null ? null : MiCommplatform.foregroundActivity.get();
        for (int i = 0; i < notices.length(); i++) {
            final NoticeConfig config = new NoticeConfig(notices.optJSONObject(i));
            if (activity == null) {
                eventListener.onNoticeIgnored(config);
                continue;
            }
            // Dialogs are built on the main thread, and each notice gets its own posted task.
            MiCommplatform.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showNotice(activity, config, eventListener);
                }
            });
        }
    }

    public JSONArray getNotices() {
        return notices;
    }
}
