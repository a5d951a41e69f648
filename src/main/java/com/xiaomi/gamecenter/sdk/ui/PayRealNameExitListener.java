/*
 * Ends the payment screen whichever way real-name verification finishes. Success and failure both
 * close the activity and then report the payment as failed with code -1001, differing only in the
 * message text.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayRealNameExitListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayRealNameExitListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], void.class).isSupported) {
            return;
        }
        activity.finish();
        // Passing 0 for both animations closes the screen without a transition.
        activity.overridePendingTransition(0, 0);
        // The failure is reported only after finish has been called on the activity.
        PayListActivity.notifyPayFailed(activity, -1001, HexDecryptUtils.decrypt(new byte[]{}, 255));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], void.class).isSupported) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.notifyPayFailed(activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 143));
    }

    /**
     * Progress closing needs no handling here.
     */
    @Override
    public void closeProgress() {

    }
}
