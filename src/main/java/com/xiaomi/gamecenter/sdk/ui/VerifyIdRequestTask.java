/*
 * Runs one verification-id request for MiVerifyActivity and, depending on the answer, hands user
 * details to MiAntiSDK and starts it. The request is built from the activity's account, uid,
 * session and account type plus the app id. Its send() result is parsed into a MessageVerifyId.
 * Only two cases start the SDK: the response requires an id card, or the return code is 407.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyIdRequestTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdRequestTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], void.class).isSupported) {
            return;
        }
        // send() is called directly inside run, so the thread running this task waits for its
        // result.
        String result = new MessageRequestNewVerifyId(activity, MiVerifyActivity.getAccount(activity),
                MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(activity),
                MiVerifyActivity.getSession(activity), MiVerifyActivity.getAccountType(activity)).send();
        String msg = "";
        MessageVerifyId verifyId = null;
        int returnCode;
        boolean isIdCardRequired = false;
        // An empty or null result skips parsing. Together with a JSON parse failure, these paths
        // leave verifyId null and end with returnCode -3 below, with msg still empty.
        if (TextUtils.isEmpty(result)) {
            returnCode = -1;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                verifyId = new MessageVerifyId(jsonObject);
                returnCode = verifyId.getReturnCode();
                isIdCardRequired = verifyId.isIdCardRequired();
                msg = verifyId.getMsg();
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 252), String.valueOf(returnCode));
            } catch (JSONException e) {
                e.printStackTrace();
                returnCode = -2;
            }
        }
        // No parsed response at all
        if (verifyId == null) {
            returnCode = -3;
        }

        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(activity)),
                String.valueOf(MiVerifyActivity.getAccountType(activity)), MiVerifyActivity.getSession(activity));
        userInfo.setMessage(msg);
        // An id-card requirement wins over the return code: report 2027 is sent and the SDK starts
        // even when the code is not 407.
        if (isIdCardRequired) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setIdCardRequired(true);
        } else if (407 != returnCode) {
            return;
        } else {
            // Code 407 without an id-card requirement still starts MiAntiSDK, but with the flag
            // cleared.
            userInfo.setIdCardRequired(false);
        }
        // User info is stored before start is called, and start receives the activity's package
        // name.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(activity.getPackageName());
    }
}
