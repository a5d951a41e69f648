package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

/** The account of this session: who logged in, and the retry of a login that lost its service. */
public final class SDKAccountUtil {

    public static volatile String currentAccount;
    public static volatile long lastPayTime;

    private SDKAccountUtil() {
    }

    /** Remembers the account and, with the SDK's anti-addiction on, takes it through the real-name step. */
    public static void onLoggedIn() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        currentAccount = account == null ? null : account.getUid();
        if (account != null && MiAntiConstants.antiEnabled) {
            MiVerifyActivity.start(MiCommplatform.getApplicationContext(), account);
        }
    }

    public static void onPaySucceeded(Activity activity) {
        lastPayTime = System.currentTimeMillis();
        SDKPaymentUtil.clearPayState();
    }

    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        AppExecutors.getInstance().getWorkExecutor().execute(new LoginTask2(activity, listener, loginType, extra));
    }
}
