/*
 * Runs as a task that takes the manager's dialog and float layer views out of the window, clears
 * the dialog reference and the touch-disable flag, and can refresh the float view. It then resets
 * the shared float view's state if that view is still attached.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/**
 * Removes the float dialog and layer views and resets the touch state.
 */
public class CleanupTask implements Runnable {
    /**
     * Hot-patch hook checked at the start of run; when the proxy reports the call as supported,
     * run returns without executing its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * When true, run calls refreshFloatView after the views are removed and the flags are cleared.
     */
    public final boolean refreshOnRun;

    public CleanupTask(MiFloatManager manager, boolean refreshOnRun) {
        this.manager = manager;
        this.refreshOnRun = refreshOnRun;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An exception from any step is logged with its stack trace rather than thrown, so later
        // steps in the block are skipped but the caller sees no failure.
        try {
            ViewUtils.removeFromWindow(manager.mDialogBase);
            ViewUtils.removeFromWindow(manager.mFloatLayerView);
            manager.mDialogBase = null;
            manager.mHasDisableTouch = false;
            if (this.refreshOnRun) {
                manager.refreshFloatView();
            }
            // resetState is called only while the float view is attached, and only after the
            // optional refresh.
            if (manager.isFloatViewAttached()) {
                MiFloatManager.mFloatView.resetState();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 174) + Logger.getStackTraceString(e));
        }
    }
}
