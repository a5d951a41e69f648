package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AccountPrefs;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKAccountUtil;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import org.json.JSONObject;

import java.util.Map;

/** Asks the real-name server whether the logged-in player is verified; the answer comes back on a worker. */
public final class VerifyID {

    /** Told the real-name answer once; a failed request counts as not verified. */
    public interface Callback {
        void onVerifyResult(boolean verified);
    }

    private VerifyID() {
    }

    public static void verify(final Context context, final String scene, final int code, final Callback callback) {
        AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AccountPrefs prefs = new AccountPrefs(MiCommplatform.appInfo.getAppId(), context);
                Map<String, String> params = prefs.getBaseParams();
                params.put("action", "verify");
                params.put("scene", scene);
                params.put("code", String.valueOf(code));
                params.put("uid", SDKAccountUtil.currentAccount);
                JSONObject json = ReqSdkInit.post(prefs.getServerUrl(), params);
                callback.onVerifyResult(json.optInt("code", -1) == 200 && json.optBoolean("verified"));
            }
        });
    }
}
