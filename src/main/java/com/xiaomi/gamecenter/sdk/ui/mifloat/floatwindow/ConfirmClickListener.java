/*
 * Handles the confirm button of a dialog. It writes false to a boolean entry in private shared
 * preferences, unregisters the manager's shake listener, dismisses the dialog and then notifies an
 * optional dismiss callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * Stores the disabled preference, stops listening to the shake sensor and closes the dialog.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.OnDismissCallback onDismissCallback;

    public ConfirmClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.OnDismissCallback onDismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE; apply updates the in-memory value at once and writes to
        // disk asynchronously, after onClick may already have returned.
        SharedPreferences.Editor mPrefEditor2 = manager.mContext.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 239), 0).edit();
        mPrefEditor2.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 196), false);
        mPrefEditor2.apply();
        // Stops shake events from reaching mShakeListener, the listener that EnableClickListener
        // registers on this same manager field.
        manager.mSensorManager.unregisterListener(manager.mShakeListener);
        this.dialog.dismiss();
        // The callback is optional; when it is null, only the dialog is closed.
        if (this.onDismissCallback != null) {
            this.onDismissCallback.dismiss();
        }
    }
}
