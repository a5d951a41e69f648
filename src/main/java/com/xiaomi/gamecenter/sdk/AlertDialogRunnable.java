/*
 * Builds and shows a one-button alert dialog on the stored activity when run, with its title,
 * message and button label all taken from decoded string constants. The positive button is handled
 * by a DialogClickListener that keeps a reference back to this runnable so it can reach the same
 * activity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AlertDialogRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiCommplatform platform;

    public AlertDialogRunnable(MiCommplatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // When PatchProxy reports the call as handled, the method returns at once and no dialog is
        // built or shown.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).a) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(Base64DecryptUtils.decrypt(new byte[0], 13));
        builder.setMessage(HexDecryptUtils.decrypt(new byte[0], 5));
        builder.setPositiveButton(HexDecryptUtils.decrypt(new byte[0], 233), new DialogClickListener(this));
        builder.create().show();
    }
}
