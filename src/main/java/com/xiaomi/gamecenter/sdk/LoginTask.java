/*
 * Runs one login attempt and blocks the running thread until the login action calls back, then
 * reads the account info, step number and result code that were left in a shared DataAction. The
 * outcome drives tracking counters, the global MiCommplatform.IS_LOGGED_IN flag, the stored
 * account and float window state, and is finally passed to the listener. Result codes -15, -16 and
 * -17 with no account instead start a fresh miLogin and return without notifying this task's
 * listener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.NoticeStateCache;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatReporter;

public class LoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final boolean fromLogin;
    public final OnLoginProcessListener loginListener;

    public LoginTask(boolean isFromLogin, Activity activity, OnLoginProcessListener loginProcessListener) {
        fromLogin = isFromLogin;
        this.activity = activity;
        loginListener = loginProcessListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh empty array used only as the monitor that the callback notifies, so separate
        // tasks never share a lock.
        final byte[] bArr = new byte[0];
        // Cleared before the attempt so nothing reads a stale logged-in state while the login is
        // under way.
        MiCommplatform.IS_LOGGED_IN = false;
        final ActionTransfor.DataAction dataAction = new ActionTransfor.DataAction();
        dataAction.extras.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 139), fromLogin);
        dataAction.extras.putString(HexDecryptUtils.decrypt(new byte[]{}, 240), SDKAccountUtil.currentAccount);
        Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 96));
        // The LOGIN flag stays set for the whole blocking wait and is cleared right after it.
        NoticeStateCache.setFlagTrue(MiClassKey.LOGIN);
        // Blocks until the callback notifies on the lock, which it can only take once this thread waits
        synchronized (bArr) {
            ActionTransferUtils.startAction(activity, MiClassKey.LOGIN, dataAction, new LoginActionCallback(this, dataAction, bArr), true);
            try {
                // An interrupt or other exception is swallowed, and execution continues to read
                // whatever the DataAction holds at that moment.
                bArr.wait();
            } catch (Exception unused) {
            }
        }
        NoticeStateCache.setFlagFalse(MiClassKey.LOGIN);
        // Both values are read only after the wait, because the callback that received dataAction
        // fills its extras.
        final MiAccountInfo miAccountInfo = (MiAccountInfo) dataAction.extras.getParcelable(Base64DecryptUtils.decrypt(new byte[]{}, 64));
        final int i = dataAction.extras.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 1));
        if (miAccountInfo == null) {
            int i2 = dataAction.resultCode;
            // These three codes restart login with the saved activity and listener; -15 and -16
            // pass different decoded strings and -17 passes null, and each returns early.
            if (i2 == -15) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, Base64DecryptUtils.decrypt(new byte[]{}, 197));
                return;
            } else if (i2 == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, HexDecryptUtils.decrypt(new byte[]{}, 0));
                return;
            } else if (i2 == -17) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, null);
                return;
            } else {
                // Any other failure without an account is only counted with event 2047 and falls
                // through to the common handling below.
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2047).build());
            }
        } else if (dataAction.resultCode == 0) {
            try {
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 204) + this.activity.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 226) + dataAction.resultCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Event 20 carries the step value read from the extras, for example step 3 is sent as
            // "3".
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(20).step(String.valueOf(i)).build());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2045).build());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2100).build());
            MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccountInfo);
            // Clears the cached level and VIP info so that nothing from a previous account is
            // shown after this login.
            FloatReporter.getInstance().setUserLevelAndVipInfo((UserLevelAndVipInfo) null);
            MiCommplatform.IS_LOGGED_IN = true;
            MiFloatManager.getInstance().onLoginSuccess();
        } else if (dataAction.resultCode == -12) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2046).build());
        }
        // Runs for every outcome that did not return early, including failures.
        MiCommplatform.getInstance().setTouch(false);
        // IS_LOGGED_IN is reset from whether an account exists, so an account with a non-zero code
        // still ends as logged in here.
        if (miAccountInfo == null) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 231));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 1));
        }
        // The listener gets the raw result code with the account, which is null on failure.
        this.loginListener.finishLoginProcess(dataAction.resultCode, miAccountInfo);
    }
}
