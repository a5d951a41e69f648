/*
 * Finishes a payment after real-name verification by handing a stored result code straight to the
 * caller's PayCallback. Both outcomes run the same steps in the same order. They drop the call
 * entry keyed by the activity, report payCode with an outcome-specific message, then close the
 * activity without animation.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayRealNameFinishListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayCallback payCallback;
    /**
     * Passed unchanged to the callback for both success and failure; only the message tells them
     * apart.
     */
    public final int payCode;
    public final PayListActivity activity;

    public PayRealNameFinishListener(
            PayListActivity activity,
            PayCallback payCallback,
            int payCode) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.payCode = payCode;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], void.class).isSupported) {
            return;
        }
        // The call entry is dropped before the callback fires.
        CallModel.remove(PayListActivity.getCallKey(activity));
        // A null callback is tolerated: no result is delivered, but removal and finish still
        // happen.
        if (payCallback != null) {
            payCallback.onResult(payCode, HexDecryptUtils.decrypt(new byte[]{}, 38));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], void.class).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallKey(activity));
        if (payCallback != null) {
            payCallback.onResult(payCode, HexDecryptUtils.decrypt(new byte[]{}, 213));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void closeProgress() {

    }
}
