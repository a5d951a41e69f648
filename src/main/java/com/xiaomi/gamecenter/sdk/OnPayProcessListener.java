/*
 * Game-side callback that receives the result code of a finished payment.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    void finishPayProcess(int code);
}
