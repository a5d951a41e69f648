package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

/** The account of this session: who logged in, and the retry of a login that lost its service. */
public final class SDKAccountUtil {

    public static volatile String currentAccount;
    public static volatile long lastPayTime;

    private SDKAccountUtil() {
    }

    public static void onLoggedIn() {
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        currentAccount = account == null ? null : account.getUid();
    }

    public static void onPaySucceeded(Activity activity) {
        lastPayTime = System.currentTimeMillis();
        SDKPaymentUtil.clearPayState();
    }

    public static void retryLogin(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        AppExecutors.getInstance().getWorkExecutor().execute(new LoginTask2(activity, listener, loginType, extra));
    }
}
