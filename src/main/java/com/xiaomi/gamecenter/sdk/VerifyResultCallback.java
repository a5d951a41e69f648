/*
 * Carries a real-name answer to a waiting thread: onVerifyResult writes it into the caller's
 * one-slot array, then counts down the caller's latch.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

/** Takes the real-name answer for {@link AntiStateChecker#isVerified} and releases its wait. */
public class VerifyResultCallback implements VerifyID.Callback {

    public final AntiStateChecker checker;
    public final boolean[] result;
    public final CountDownLatch latch;

    public VerifyResultCallback(AntiStateChecker checker, boolean[] result, CountDownLatch latch) {
        this.checker = checker;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onVerifyResult(boolean verified) {
        // Written before countDown, so the thread returning from await reads this value, not a
        // stale one.
        result[0] = verified;
        latch.countDown();
    }
}
