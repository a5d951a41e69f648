/*
 * Task that initializes the float window again through the MiFloatManager singleton, using the
 * stored manager's context, and then shows it. Any failure is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Initializes and shows the float window again with the manager's context.
 */
public class FloatRestartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatRestartTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Both calls go through getInstance; only mContext is read from the stored manager,
            // and initFloat runs before showFloat.
            MiFloatManager.getInstance().initFloat(manager.mContext);
            MiFloatManager.getInstance().showFloat();
        } catch (Throwable th) {
            Logger.e(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 60) + Logger.getStackTraceString(th));
        }
    }
}
