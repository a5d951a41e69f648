/*
 * Reacts to window size, configuration and layout changes of the float window by updating the
 * manager's shared mLayoutRect and the float state. onWindowSizeChanged sets only the rect's
 * height, and onLayoutChanged sets only its width, taken from the measured layout view or from the
 * screen. onConfigurationChanged updates screen info and, once the float has been shown, cancels
 * pending handler work, closes the menu and re-hides the view at whichever edge it sits. It then
 * refreshes the view and lays out the menu again if one is open.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

public class FloatLayoutListener implements FloatLayoutCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * Context given at construction; every ScreenUtils query in this listener uses it.
     */
    public final Context context;

    public FloatLayoutListener(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onWindowSizeChanged(int changedSize) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(changedSize)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 86));
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 75) + changedSize);
        int width = ScreenUtils.getScreenWidth(this.context);
        int height = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 149) + width + Base64DecryptUtils.decrypt(new byte[]{}, 10) + height);
        ScreenUtils.isNavigationBarShown(this.context);
        ScreenUtils.isStatusBarShown(this.context);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this.context);
        // Outside full screen the status bar takes part of the usable height.
        if (ScreenUtils.isFullScreen(this.context)) {
            this.manager.mLayoutRect.height = height;
        } else {
            // Example: a screen height of 2340 with a status bar height of 80 stores 2260 here, or
            // 2340 in full screen.
            this.manager.mLayoutRect.height = height - statusBarHeight;
        }
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 179) + this.manager.mLayoutRect);
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 187));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs before any float view handling, so the edge checks and the refresh below come after
        // the screen info update.
        MiFloatManager.updateScreenInfo(manager, this.context);
        // If the float has never been shown, this whole block is skipped and only the menu check
        // below runs.
        if (manager.isHasEverShown()) {
            // Pending attach and restore messages are dropped and a close-menu message is queued,
            // so work posted under the old configuration does not run after the change.
            manager.mHandler.removeMessages(MiFloatManager.MSG_ATTACH);
            manager.mHandler.removeMessages(MiFloatManager.MSG_RESTORE);
            manager.mHandler.sendEmptyMessage(MiFloatManager.MSG_CLOSE_MENU);
            manager.mHandler.removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            manager.mHandler.removeMessages(MiFloatManager.MSG_DIM);
            MiFloatManager.mFloatView.stopAnimation();
            // A view at neither edge gets no hide message and is only refreshed.
            if (MiFloatManager.mFloatView.isAtLeftEdge()) {
                manager.mHandler.sendEmptyMessage(MiFloatManager.MSG_HIDE_LEFT);
            } else if (MiFloatManager.mFloatView.isAtRightEdge()) {
                manager.mHandler.sendEmptyMessage(MiFloatManager.MSG_HIDE_RIGHT);
            }
            manager.refreshFloatView();
        }
        // Checked whether or not the float has ever been shown, so an open menu is laid out again
        // on every configuration change.
        if (manager.isMenuShowing()) {
            manager.updateMenuLayout();
        }
    }

    @Override
    public void onLayoutChanged(int changeSize) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(changeSize)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 45));
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 26) + changeSize);
        int width = ScreenUtils.getScreenWidth(this.context);
        int height = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 125) + width + Base64DecryptUtils.decrypt(new byte[]{}, 18) + height);
        boolean navigationBarChanged = ScreenUtils.isNavigationBarShown(this.context);
        boolean statusBarChanged = ScreenUtils.isStatusBarShown(this.context);
        ScreenUtils.updateCutoutInfo(this.context);
        if (navigationBarChanged || statusBarChanged) {
            ScreenUtils.getStatusBarHeight(this.context);
        }
        ScreenUtils.updateScreenMetrics(this.context);
        if (manager.mLayoutView != null) {
            Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 25) + manager.mLayoutView.getMeasuredHeight());
            Logger.d(MiFloatManager.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 103) + manager.mLayoutView.getMeasuredWidth());
        }
        // The measured width is 0 before the first measure pass, and it is taken as 0 when
        // mLayoutView is null; both cases keep the screen width.
        int measuredWidth = manager.mLayoutView != null ? manager.mLayoutView.getMeasuredWidth() : 0;
        // Fall back to the screen width until the layout view has been measured.
        if (measuredWidth > 0) {
            width = measuredWidth;
        }
        // Example: a screen width of 1080 with a measured layout width of 1000 stores 1000, while
        // a measured width of 0 stores 1080.
        manager.mLayoutRect.width = width;
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 152) + manager.mLayoutRect);
        Logger.d(MiFloatManager.TAG, HexDecryptUtils.decrypt(new byte[]{}, 182));
    }
}
