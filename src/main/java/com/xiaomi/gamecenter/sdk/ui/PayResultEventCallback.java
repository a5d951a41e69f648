/*
 * Turns payment results into statistics events and then forwards them to PayListActivity. Success
 * tracks event 3083 and passes the order id to notifyPaySuccess. An error tracks one of two events
 * depending on the result code, then passes the code and message unchanged to notifyPayFailed.
 * Tracking comes before the activity is notified.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayResultEventCallback implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultEventCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String orderId) {
        // If the patch proxy handles the call, neither tracking nor notification happens.
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(
                new OneTrackNumBean.Builder()
                        .num(3083)
                        .eventType(Base64DecryptUtils.decrypt(new byte[]{}, 84))
                        .build());
        PayListActivity.notifyPaySuccess(activity, orderId);
    }

    @Override
    public void onError(int resultCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(resultCode), msg}, this, changeQuickRedirect, false, 1071,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Result code 185 is counted separately as event 3085. Any other code, such as 500 or a
        // negative one, falls into event 3084. The code passed on is not altered by this choice.
        if (resultCode == 185) {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder()
                            .num(3085)
                            .eventType(Base64DecryptUtils.decrypt(new byte[]{}, 138))
                            .build());
        } else {
            DataCollectFactory.getInstance().trackNum(
                    new OneTrackNumBean.Builder()
                            .num(3084)
                            .eventType(HexDecryptUtils.decrypt(new byte[]{}, 165))
                            .build());
        }
        PayListActivity.notifyPayFailed(activity, resultCode, msg);
    }
}
