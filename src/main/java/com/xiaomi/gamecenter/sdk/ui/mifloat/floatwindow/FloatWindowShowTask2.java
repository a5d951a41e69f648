/*
 * Shows the shared float view at a position fixed when the task is constructed. It first detaches
 * the view and cancels the manager's pending auto-hide, dim and restore messages, so timers left
 * over from an earlier showing cannot act on this one. It then resets the view, makes it visible,
 * clears any running animation and records page-view events, one extra when the host is a
 * NativeActivity. Finally it adds the view to the container, moves it to the stored coordinates,
 * calls onFloatViewShown, marks the view as showing and reports the show.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class FloatWindowShowTask2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    /**
     * This position is captured at construction and read only when run executes, so later changes
     * to the same MiFloatPosition object before the task runs are still picked up.
     */
    public final MiFloatPosition position;

    public FloatWindowShowTask2(MiFloatManager manager, MiFloatPosition position) {
        this.floatManager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // The three cancellations only affect messages already queued on the manager's handler.
        // Anything scheduled after this point, for example by onFloatViewShown, is kept.
        MiFloatManager.getHandler(this.floatManager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(this.floatManager).removeMessages(MiFloatManager.MSG_DIM);
        MiFloatManager.getHandler(this.floatManager).removeMessages(MiFloatManager.MSG_RESTORE);
        // The view is reset, made visible and has its animation cleared while it is detached, so a
        // view left hidden or mid-animation by a previous hide still appears in a clean state.
        MiFloatManager.mFloatView.resetView();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 96))
                .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 51))
                .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 22))
                .build());
        if (MiFloatManager.getContainer(this.floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 68))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 127))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 235))
                    .build());
        }
        MiFloatManager.getContainer(this.floatManager).addView(MiFloatManager.mFloatView);
        // The coordinates are applied only after the view is in the container, and are taken as
        // given from the position object without clamping here.
        MiFloatManager.mFloatView.updatePosition(this.position.getX(), this.position.getY());
        MiFloatManager.onFloatViewShown(this.floatManager);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 97) + this.position);
        // The showing flag is set after the view is attached and positioned, so it is never true
        // while the view is still detached.
        MiFloatManager.setFloatViewShowing(this.floatManager, true);
        MiFloatDataReport.reportShow();
    }
}
