/*
 * Handles the positive button of the dialog that AlertDialogRunnable builds. On click it passes
 * that runnable's activity, a decoded string and an empty string to FloatContextUtils, then
 * dismisses the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatContextUtils;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AlertDialogRunnable task;

    public DialogClickListener(AlertDialogRunnable task) {
        this.task = task;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // which is never read, so any button wired to this listener gets the same action.
        if (PatchProxy.a(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        FloatContextUtils.a(this.task.activity, HexDecryptUtils.decrypt(new byte[0], 242), "");
        // Dismissal happens only after the FloatContextUtils call returns.
        dialog.dismiss();
    }
}
