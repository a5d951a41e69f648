/*
 * Implements the float view's state callbacks by acting on the manager. The callbacks restore the
 * float and toolbar, save dragged positions, slide the view back from a hidden edge, toggle the
 * float layer, handle the disabled state and schedule auto-hide. Timing runs through the manager's
 * handler messages, so several callbacks first remove pending MSG_AUTO_HIDE or MSG_DIM messages.
 * The view's STATUS field chooses the branch in showFromEdge and toggleFloat, and onFloatDisabled
 * sets it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class FloatStateCallbacks implements FloatStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatStateCallbacks(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void restoreFloat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A visible float layer is hidden before the toolbar is shown.
        if (manager.mFloatLayerView != null && manager.mFloatLayerView.isShown()) {
            manager.hideFloatLayer();
        }
        manager.showFloatToolBar();
        manager.refreshFloatView();
        // 0 is View.VISIBLE; pending auto-hide and dim messages are then removed and the animation
        // is stopped, so the restored float stays as shown.
        MiFloatManager.mFloatView.setVisibility(0);
        manager.mHandler.removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        manager.mHandler.removeMessages(MiFloatManager.MSG_DIM);
        MiFloatManager.mFloatView.stopAnimation();
    }

    @Override
    public void updatePosition(int x, int y) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(x), Integer.valueOf(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 58) + x + HexDecryptUtils.decrypt(new byte[]{}, 237) + y);
        // Each call saves the given x and y through FloatWindowUtils as a new position object,
        // with no clamping here.
        MiFloatPosition blockingPoint = new MiFloatPosition();
        blockingPoint.setX(x);
        blockingPoint.setY(y);
        FloatWindowUtils.savePosition(manager.mContext, blockingPoint);
    }

    @Override
    public void showFromEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        manager.mHandler.removeMessages(MiFloatManager.MSG_DIM);
        // Only LEFT_HIDE and RIGHT_HIDE slide the view back; any other status leaves the view as
        // it is, apart from the removed dim message.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromRight();
        }
    }

    @Override
    public void toggleFloat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        manager.cancelAutoHide();
        // In NORMAL or DISABLE a tap toggles the float layer; in any other status, such as an
        // edge-hidden view, it cancels a pending menu close and queues MSG_SHOW_FROM_EDGE instead.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            manager.mHandler.removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            manager.mHandler.removeMessages(MiFloatManager.MSG_DIM);
            if (manager.mFloatLayerView != null && manager.mFloatLayerView.isShown()) {
                manager.hideFloatLayer();
                return;
            } else {
                manager.showFloatLayer();
                return;
            }
        }
        manager.mHandler.removeMessages(MiFloatManager.MSG_CLOSE_MENU);
        manager.mHandler.sendEmptyMessage(MiFloatManager.MSG_SHOW_FROM_EDGE);
    }

    @Override
    public void onFloatDisabled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 27));
        manager.refreshFloatView();
        manager.cancelAutoHide();
        // While the owner activity is inactive, nothing happens beyond the refresh and the
        // auto-hide cancel.
        if (manager.mOwnerActivityActive) {
            if (FloatWindowUtils.canShowFloat(manager.mContext)) {
                manager.showFloatWindow();
                return;
            }
            // When the float cannot be shown, the view is made unclickable, disabled and set to
            // NOTHING_CAN_DO before the hint appears.
            MiFloatManager.mFloatView.setClickable(false);
            MiFloatManager.mFloatView.setEnabled(false);
            MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
            manager.showDisabledHint();
        }
    }

    @Override
    public void scheduleHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Auto-hide is scheduled only while no float layer is visible; removing the old message
        // first restarts the 3000 ms countdown instead of queuing a second one.
        if (manager.mFloatLayerView == null || !manager.mFloatLayerView.isShown()) {
            manager.mHandler.removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            manager.mHandler.sendEmptyMessageDelayed(MiFloatManager.MSG_AUTO_HIDE, 3000);
        }
    }
}
