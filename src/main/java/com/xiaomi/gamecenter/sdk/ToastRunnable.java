/*
 * Shows one fixed short toast on the given activity; as a Runnable, it can be posted to the UI
 * thread, where a Toast is normally created.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ToastRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public ToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[0], this, redirect, false, 313, new Class[0], Void.TYPE).a) {
            // The text comes from Base64DecryptUtils.decrypt, and duration 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, Base64DecryptUtils.decrypt(new byte[]{}, 181), 0).show();
        }
    }
}
