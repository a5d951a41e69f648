/*
 * Runnable posted by FloatEventHandler.onShowToast. It shows a toast whose text is a string
 * resource looked up by name in the handler's context, and it logs any exception instead of
 * throwing it.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class ShowToastTask implements Runnable {
    public final FloatEventHandler owner;

    public ShowToastTask(FloatEventHandler owner) {
        super(); this.owner = owner;
    }

    @Override public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // The owner's context is used for both the resource lookup and the toast, so a missing
            // resource name ends in the catch below and shows nothing.
            UiUtils.showToast(owner.context, ResourceUtils.getString(owner.context, Base64DecryptUtils.decrypt(new byte[]{}, 14)), 1);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
