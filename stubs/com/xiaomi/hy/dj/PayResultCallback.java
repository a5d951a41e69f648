/* Stand-in for the payment SDK's result callback (the payment SDK can't be had here). */
package com.xiaomi.hy.dj;

public interface PayResultCallback {

    void onSuccess(String orderId);

    void onError(int code, String message);
}
