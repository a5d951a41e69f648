package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** OK in the connect-failed dialog: closes it and leaves the game, which can't run without the service. */
public class ConnectFailedDialogListener implements View.OnClickListener {

    public final AntiDialogHelper helper;
    public final Activity activity;
    public final AlertDialog dialog;

    public ConnectFailedDialogListener(AntiDialogHelper helper, Activity activity, AlertDialog dialog) {
        this.helper = helper;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiCommplatform.getInstance().exitGame(activity);
    }
}
