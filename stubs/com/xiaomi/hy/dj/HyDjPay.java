/*
 * Stand-in for the payment SDK's pay call (the payment SDK and its billing can't be had here): every
 * payment answers unpaid.
 */
package com.xiaomi.hy.dj;

import android.app.Activity;

public final class HyDjPay {

    public static final int UNPAID = -18004;

    private HyDjPay() {
    }

    public static void pay(Activity activity, String orderId, PayResultCallback callback) {
        callback.onError(UNPAID, "unpaid: " + orderId);
    }
}
