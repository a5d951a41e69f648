/*
 * Performs one login attempt on a background thread. It clears the logged-in flag, on some ROMs
 * first starts a host-package activity and waits 500 ms, and then, only if the service connection
 * reported success, asks the bound service to log in while holding MiCommplatform.serviceLock. The
 * returned LoginResult decides the listener callback, float-window state, tracking events and, on
 * success, the fuid and logged-in bookkeeping. Failures are reported with code -102. An exception
 * waits for the activity to regain focus and retries only if the SDK service still exists.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatReporter;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class LoginTask2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;
    public final OnLoginProcessListener listener;
    public final LoginType loginType;
    /**
     * Added to the request only when non-empty, and passed unchanged to a retry.
     */
    public final String extraInfo;

    public LoginTask2(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extraInfo) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        // If the patch proxy reports the call as handled, the whole body is skipped, including the
        // finally block and any listener callback.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt(new byte[]{
                    0x65, 0x11, 0x70, 0x02, 0x76, 0x56, 0x3A, 0x55, 0x32, 0x5B, 0x35, 0x15, 0x77, 0x0E, 0x2E,
                    0x5D, 0x38, 0x4A, 0x3C, 0x55, 0x36, 0x53}, 22));

            // Cleared first so it stays false on every failure path; it is set back to true only
            // after a login that returned an account.
            MiCommplatform.IS_LOGGED_IN = false;

            OSUtils.ROM rom = OSUtils.getRom();
            // When the ROM name matches neither of two names, an activity in the host package is
            // started with a fixed action. A failure to start it is printed and ignored, so the
            // login still proceeds.
            if (!HexDecryptUtils.decrypt(new byte[]{}, 185).equalsIgnoreCase(rom.name())
                    && !Base64DecryptUtils.decrypt(new byte[]{}, 173).equalsIgnoreCase(rom.name())) {
                Intent i_warm = new Intent();
                ComponentName warm = new ComponentName(
                        AppInfoHelper.hostPackage,
                        Base64DecryptUtils.decrypt(new byte[]{}, 150));

                try {
                    i_warm.setComponent(warm);
                    i_warm.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 212));
                    activity.startActivity(i_warm);
                    // Blocks whichever thread runs this task for 500 ms before the service is
                    // called.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MiCommplatform miCommplatform = MiCommplatform.getInstance();
            // A non-zero result from the last service connection fails at once with -102 and event
            // 4010, without calling the service.
            if (SDKConnection.getConnectResult() != 0) {
                miCommplatform.setTouch(false);
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4010).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            // Events 2011 and 2012 bracket the service call.
            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2011).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
            // The request carries the login type as a string, extraInfo only when it is neither
            // null nor empty, and one fixed key/value pair.
            Bundle data = new Bundle();
            data.putString(Base64DecryptUtils.decrypt(new byte[]{}, 207), loginType.toString());
            if (!TextUtils.isEmpty(extraInfo)) {
                data.putString(Base64DecryptUtils.decrypt(new byte[]{}, 244), extraInfo);
            }
            data.putString(Base64DecryptUtils.decrypt(new byte[]{}, 156),
                    Base64DecryptUtils.decrypt(new byte[]{}, 200));

            LoginResult result = null;
            MiAccountInfo account = null;
            // Holding serviceLock serializes the service call and the account write with other
            // code that takes the same lock.
            synchronized (MiCommplatform.serviceLock) {
                Logger.e(MiCommplatform.TAG,
                        HexDecryptUtils.decrypt(new byte[]{}, 73));
                // 调用SDKServer获取用户登录信息
                result = SDKConnection.getService().miLogin(miCommplatform.getVersion(), null, data);
                Logger.e(MiCommplatform.TAG,
                        HexDecryptUtils.decrypt(new byte[]{}, 166));
                // A -116 code leaves the stored account untouched, so later the listener receives
                // the account MiCommplatform already holds.
                if (result != null && result.getErrcode() != -116) {
                    account = result.getAccount();
                    if (account != null) {
                        miCommplatform.getMiAppInfo().setAccount(account);
                    }
                }
            }
            Logger.d(Base64DecryptUtils.decrypt(new byte[]{}, 253) + result);
            // The result goes to FloatReporter even when it is null.
            FloatReporter.getInstance().setLoginResult(result);
            OneTrackNumBean oneTrackNumBean2 = new OneTrackNumBean.Builder().num(2012).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean2);
            miCommplatform.setTouch(false);
            // A null result reports -102 with event 4012. Code -18008 shows a toast and reports
            // -102 with event 4011. Both return before any success bookkeeping.
            if (result == null) {
                OneTrackNumBean oneTrackNumBean3 = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean3);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            } else {
                if (result.getErrcode() == -18008) {
                    miCommplatform.sendToastMsg();
                    OneTrackNumBean oneTrackNumBean3 = new OneTrackNumBean.Builder().num(4011).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean3);
                    listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                    return;
                }
            }
            // Code 0 tracks events 20 and 2100 with the account uid as step, then refreshes the
            // fuid from the service.
            if (result.getErrcode() == 0) {
                OneTrackNumBean oneTrackNumBean3 = new OneTrackNumBean.Builder().num(20).step(result.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean3);
                OneTrackNumBean oneTrackNumBean4 = new OneTrackNumBean.Builder().num(2100).step(result.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean4);
                String fuidFromService = miCommplatform.getFuidFromService();
                AntiManager.getInstance().onLoginSuccess();
                DataCollectFactory.getInstance().updateFuid(fuidFromService);
                // The fuid string is parsed as a long, so "12345" becomes 12345L. An empty or
                // non-numeric string sets 0.
                if (!TextUtils.isEmpty(fuidFromService)) {
                    try {
                        long uid = Long.parseLong(fuidFromService);
                        GeneralStatInfo.setFuid(uid);
                    } catch (Exception e) {
                        GeneralStatInfo.setFuid(0L);
                    }
                } else {
                    GeneralStatInfo.setFuid(0L);
                }
            } else {
                // Any other non-zero code, -116 included, tracks 4012 and marks the float window
                // failed. The listener still gets the real code below, not -102.
                OneTrackNumBean oneTrackNumBean5 = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean5);
                MiFloatManager.getInstance().onLoginFailed();
            }

            if (result.getErrcode() != -116) {
                // The success bookkeeping depends on an account having been set under the lock,
                // not on the error code.
                if (account != null) {
                    // Clears any level and VIP info held by FloatReporter, and copies the current
                    // Milink account props only when they exist.
                    FloatReporter.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
                    MilinkAccountProps milinkAccountProps = miCommplatform.getMilinkAccountProps();
                    if (milinkAccountProps != null) {
                        FloatReporter.getInstance().setMilinkAccountProps(milinkAccountProps);
                    }
                    // LoginSuccessTask runs on the HyUtils executor, so the listener callback
                    // below does not wait for it.
                    HyUtils.getExecutor().submit(new LoginSuccessTask(LoginTask2.this, account));
                    SDKConnection.getInstance().onLoggedIn();
                    SDKAccountUtil.onLoggedIn();
                    MiCommplatform.IS_LOGGED_IN = true;
                    MiFloatManager.getInstance().onLoginSuccess();
                }
                Logger.e(
                        Base64DecryptUtils.decrypt(new byte[]{}, 105),
                        HexDecryptUtils.decrypt(new byte[]{}, 39) + result.getErrcode()
                                + Base64DecryptUtils.decrypt(new byte[]{}, 209)
                                + (result.getAccount() == null));
                // The listener receives the service's own code and account, which may be null.
                listener.finishLoginProcess(result.getErrcode(), result.getAccount());
            } else {

                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                        HexDecryptUtils.decrypt(new byte[]{}, 226)
                                + result.getErrcode() + HexDecryptUtils.decrypt(new byte[]{}, 51)
                                + (miCommplatform.getMiAccountInfo() == null)
                );
                // For -116 the listener gets that code with the account MiCommplatform already
                // holds, which may be null.
                listener.finishLoginProcess(result.getErrcode(), miCommplatform.getMiAccountInfo());
            }
        } catch (Exception e) {
            Logger.e(Logger.getStackTraceString(e));
            MiCommplatform.getInstance().setTouch(false);
            // If the SDK service still exists after an exception, the attempt fails with -102 and
            // event 4013, which carries the stack trace.
            if (MiCommplatform.isSdkServiceExist(activity)) {
                OneTrackNumBean oneTrackNumBean7 = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e)).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean7);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            // 等待当前activity重新获得焦点
            try {
                // Polls every 500 ms with no timeout, so this thread stays blocked until the
                // activity regains focus. An interrupt is printed and polling continues.
                while (!activity.hasWindowFocus()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // Once focus returns, a present service triggers event 2010 and a retry with the
                // same arguments. An absent service fails with -102 and event 4014.
                if (MiCommplatform.isSdkServiceExist(activity)) {//再次检查服务是否存在
                    OneTrackNumBean oneTrackNumBean7 = new OneTrackNumBean.Builder().num(2010).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean7);
                    SDKAccountUtil.retryLogin(activity, listener, loginType, extraInfo);
                } else {
                    OneTrackNumBean oneTrackNumBean8 = new OneTrackNumBean.Builder().num(4014).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean8);
                    listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                }
            } catch (Exception e8) {
                // Any exception while waiting or retrying ends the attempt with -102.
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                e8.printStackTrace();
            }
        } finally {
            // Runs after every return inside the try block as well, so the touch flag ends false
            // however the attempt finishes.
            MiCommplatform.getInstance().setTouch(false);
        }
    }
}
