/*
 * Shows a modal dialog built from a custom layout with two buttons on the given activity, after
 * switching touch off on the platform singleton. Each button is wired to its own listener, which
 * receives this task and so can reach its fields.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class ExitDialogTask implements Runnable {
    public final MiCommplatform commplatform;
    public final Activity activity;

    public ExitDialogTask(MiCommplatform commplatform, Activity activity) {
        super(); this.commplatform = commplatform; this.activity = activity;
    }

    @Override public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).a) {
            return;
        }
        // Touch is turned off on the singleton before the dialog is created, so it is already off
        // by the time the dialog appears.
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder mExitDialog = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, HexDecryptUtils.decrypt(new byte[]{}, 51)) , null);
        Button mEnter = (Button) view.findViewById(ResourceUtils.getId(activity, Base64DecryptUtils.decrypt(new byte[]{}, 200)));
        Button mExit = (Button) view.findViewById(ResourceUtils.getId(activity, HexDecryptUtils.decrypt(new byte[]{}, 233)));
        AlertDialog exitDialog = mExitDialog.create();
        // The custom view is set on the window after show(), because AlertDialog installs its own
        // layout when first shown and would replace a view set earlier.
        exitDialog.show();
        exitDialog.getWindow().setContentView(view);
        // 17 is Gravity.CENTER, so the dialog window is centred on screen.
        exitDialog.getWindow().setGravity(17);
        // Neither the back key nor a touch outside closes the dialog; it can only go away through
        // code such as the button listeners.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        mExit.setOnClickListener(new ExitButtonListener(this));
        mEnter.setOnClickListener(new EnterButtonListener(this));
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
