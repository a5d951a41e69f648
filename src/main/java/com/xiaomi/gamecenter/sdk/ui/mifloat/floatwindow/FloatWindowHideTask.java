/*
 * Detaches the shared float view from its parent, writes a debug log under the manager's tag, and
 * clears the manager's showing flag. Pending auto-hide, dim and restore messages are left in the
 * handler queue.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatWindowHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatWindowHideTask(MiFloatManager manager) {
        this.floatManager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is removed before the flag is cleared, so the flag never says "not showing"
        // while the view is still attached.
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{},59));
        MiFloatManager.setFloatViewShowing(this.floatManager, false);
    }
}
