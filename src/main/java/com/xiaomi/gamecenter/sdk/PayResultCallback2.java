/*
 * Receives the outcome of a payment flow and hands it to the listener through
 * SDKPaymentUtil.finishPay. On success, it clears a NoticeStateCache flag and records statistics,
 * tagged with the account type when one is known for the stored package. It then calls
 * SDKAccountUtil.onPaySucceeded and finishes with 0. On failure, it clears a flag, shows the
 * message as a toast, clears the pay state and finishes with a mapped code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

public class PayResultCallback2 implements PayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final OnPayProcessListener listener;
    public final String packageName;

    public PayResultCallback2(String str, Activity activity, OnPayProcessListener onPayProcessListener) {
        this.packageName = str;
        this.activity = activity;
        this.listener = onPayProcessListener;
    }

    @Override
    public void onSuccess(String str) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[]{str}, this, redirect, false, 314, new Class[]{String.class}, Void.TYPE).a) {
            com.xiaomi.gamecenter.sdk.ui.NoticeStateCache.setFlagFalse(Base64DecryptUtils.decrypt(new byte[]{}, 73));
            Logger.d(Logger.DEF_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 255) + str);
            // The account type is looked up by the package name given to the constructor; it can
            // be null, and that case is handled below.
            AccountType accountType = PackgeInfoHelper.getInstance().getAccountType(this.packageName);
            if (accountType != null) {
                // The account type's enum position becomes the event's step; for example, the
                // first constant sends "0".
                String valueOf = String.valueOf(accountType.ordinal());
                DataCollectFactory instance = DataCollectFactory.getInstance();
                instance.trackNum(new OneTrackNumBean.Builder().num(153)
                        .eventType(HexDecryptUtils.decrypt(new byte[]{}, 153)).step(valueOf).build());
            } else {
                // With no known account type, the event is sent without a step and under a
                // different event type string.
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153)
                        .eventType(HexDecryptUtils.decrypt(new byte[]{}, 238)).build());
            }
            SDKAccountUtil.onPaySucceeded(this.activity);
            // Event 3090 is recorded after onPaySucceeded and before the listener hears the
            // result.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3090).eventType(
                    HexDecryptUtils.decrypt(new byte[]{}, 146)).build());
            SDKPaymentUtil.finishPay(0, this.listener);
        }
    }

    @Override
    public void onPayFailed(int i, String str) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[]{new Integer(i), str}, this, redirect, false, 315,
                new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            com.xiaomi.gamecenter.sdk.ui.NoticeStateCache.setFlagFalse(Base64DecryptUtils.decrypt(new byte[]{}, 71));
            Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt(new byte[]{}, 58) + i
                    + Base64DecryptUtils.decrypt(new byte[]{}, 51) + str);
            Activity currentActivity = this.activity;
            // The failure message from the pay flow is shown as given, with duration 0,
            // Toast.LENGTH_SHORT.
            Toast.makeText(currentActivity, str, 0).show();
            // The pay state is cleared before the listener is told of the failure.
            SDKPaymentUtil.clearPayState();
            int resultCode = -18003;
            // Codes 713 and 606 map to -18005; every other failure, for example 500, maps to
            // -18003.
            if (i == 713 || i == 606) {
                resultCode = -18005;
            }
            SDKPaymentUtil.finishPay(resultCode, this.listener);
        }
    }
}
