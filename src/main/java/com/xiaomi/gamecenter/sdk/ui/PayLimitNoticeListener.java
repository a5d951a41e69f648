/*
 * Handles the two outcomes of a pay-limit notice dialog for the activity in the given holder.
 * Confirming reports the payment as failed, while validation resumes the payment only when the
 * stored expected string matches a fixed value.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.Listener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String expected;
    public final PayListActivity.PayNoticeHolder holder;

    public PayLimitNoticeListener(PayListActivity.PayNoticeHolder holder, String expected) {
        this.holder = holder;
        this.expected = expected;
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], void.class).isSupported) {
            return;
        }
        // Failure code 3106 goes to the holder's activity, and nothing here closes that activity.
        PayListActivity.notifyPayFailed(this.holder.activity, 3106, HexDecryptUtils.decrypt(new byte[]{}, 238));
    }

    @Override
    public void onValidated() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], void.class).isSupported) {
            return;
        }
        // Because equals is called on the constant, a null expected value simply fails the match.
        // A mismatch leaves the payment neither resumed nor failed.
        if (HexDecryptUtils.decrypt(new byte[]{}, 77).equals(this.expected)) {
            PayListActivity.continuePay(this.holder.activity);
        }
    }
}
