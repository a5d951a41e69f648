/*
 * Tracks one process-wide flag for a payment in progress, set by startPay and cleared by
 * clearPayState or finishPay.
 */
package com.xiaomi.gamecenter.sdk;

/** Whether a payment is under way, and its end. */
public final class SDKPaymentUtil {

    private static volatile boolean paying;

    private SDKPaymentUtil() {
    }

    public static void startPay() {
        paying = true;
    }

    public static boolean isPaying() {
        return paying;
    }

    public static void clearPayState() {
        paying = false;
    }

    public static void finishPay(int code, OnPayProcessListener listener) {
        // Cleared before the listener runs, so it already sees isPaying false and may start
        // another payment.
        clearPayState();
        listener.finishPayProcess(code);
    }
}
