/*
 * Runnable that closes the shared SDK connection, logging once before and once after the
 * disconnect.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 释放连接
 */
public class DisconnectTask implements Runnable {
    public final MiCommplatform commplatform;

    public DisconnectTask(MiCommplatform commplatform) {
        super(); this.commplatform = commplatform;
    }

    @Override public void run() {
        // If the patch proxy handles the call, the disconnect does not happen at all.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE).a) {
            return;
        }
        // Synchronising on MiCommplatform.serviceLock keeps the disconnect from interleaving with
        // any other block that locks the same object.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 89));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 46));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
