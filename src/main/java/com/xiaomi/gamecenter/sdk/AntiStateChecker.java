/*
 * Answers the AntiStateCallback's isVerified query synchronously. It starts an ID verification and
 * blocks the calling thread on a one-count latch. VerifyResultCallback receives the shared result
 * array and the latch, and is expected to record the outcome and release the wait.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

public class AntiStateChecker implements AppAntiStateChangeListener.AntiStateCallback {
    public final MiCommplatform commplatform;

    public AntiStateChecker(MiCommplatform commplatform) {
        super(); this.commplatform = commplatform;
    }

    @Override
    public boolean isVerified() {
        PatchProxyResult proxy = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        // When the patch proxy reports that it handled the call, its boxed value is returned and
        // no verification is started.
        if (proxy.a) {
            return ((Boolean) proxy.b).booleanValue();
        }

        // One-element array so the callback object can write the result this method reads
        // afterwards; it stays false unless something sets it.
        final boolean[] isCheckResult = {false};
        final CountDownLatch latch = new CountDownLatch(1);

        // blocks until the verify callback counts the latch down
        VerifyID.verify(MiCommplatform.getApplicationContext(), HexDecryptUtils.decrypt(new byte[]{}, 25), 404, new VerifyResultCallback(this, isCheckResult, latch));
        try {
            // Waits with no timeout, so the caller stays blocked until the latch is counted down.
            // An interrupt ends the wait early and returns whatever the array holds, false by
            // default.
            latch.await();
        } catch (InterruptedException ignored) {
        }
        return isCheckResult[0];
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
