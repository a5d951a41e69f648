/*
 * Handles a click on the timeout dialog's third button. It records statistics event 2206, then
 * asks another app to open a URL made from HyUtils. When no app can handle the intent, it shows a
 * toast instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

public class BrowserLaunchClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity that AntiDialogHelper passes in; it is used to resolve and start the intent and
     * to show the toast.
     */
    public final Context context;
    public final AntiDialogHelper owner;

    public BrowserLaunchClickListener(AntiDialogHelper antiDialogHelper, Context context) {
        this.owner = antiDialogHelper;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.a(new Object[]{view}, this, redirect, false, 303, new Class[]{View.class}, Void.TYPE).a) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2206).build());
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                    Uri.parse(HyUtils.urlPrefix + HyUtils.getUrlPath(this.context)));
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which starts the target in its own task.
            intent.addFlags(268435456);
            // resolveActivity is checked first because startActivity throws
            // ActivityNotFoundException when no app matches.
            if (intent.resolveActivity(this.context.getPackageManager()) != null) {
                this.context.startActivity(intent);
            } else {
                Toast.makeText(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 250), 0).show();
            }
        }
    }
}
