/*
 * Passes the real-name verification result back to PayListActivity. Success hands control to
 * onRealNameVerified, and failure ends the payment flow with code -1001.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // When the patch proxy reports the call as supported, the body is skipped, so neither
        // activity method is called.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], void.class).isSupported) {
            return;
        }
        PayListActivity.onRealNameVerified(activity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], void.class).isSupported) {
            return;
        }
        PayListActivity.notifyPayFailed(activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 46));
    }

    /**
     * Progress closing is ignored; only success and failure affect the payment.
     */
    @Override
    public void closeProgress() {

    }
}
