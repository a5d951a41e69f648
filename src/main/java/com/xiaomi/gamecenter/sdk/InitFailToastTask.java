/*
 * Runnable that SdkInitTask posts to the main handler when init returns code 1549; it shows a
 * short toast using the init task's context.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class InitFailToastTask implements Runnable {
    public final SdkInitTask task;

    public InitFailToastTask(SdkInitTask task) {
        super(); this.task = task;
    }

    @Override public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).a) {
            return;
        }
        // Toast.makeText needs a looper thread, which is why SdkInitTask posts this task to
        // MiCommplatform.MainHandler instead of running it directly.
        Toast.makeText(task.context, Base64DecryptUtils.decrypt(new byte[]{}, 218), Toast.LENGTH_SHORT).show();
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
