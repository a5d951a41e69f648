/*
 * Routes a cashier result by code: 0 calls onSuccess with the message as the order id, and any
 * other code calls onPayFailed with the code and message.
 */
package com.xiaomi.gamecenter.sdk.pay;

/** The cashier's answer to a payment. */
public interface PayCallback {

    void onSuccess(String orderId);

    void onPayFailed(int code, String message);

    default void onResult(int code, String message) {
        if (code == 0) {
            onSuccess(message);
        } else {
            onPayFailed(code, message);
        }
    }
}
