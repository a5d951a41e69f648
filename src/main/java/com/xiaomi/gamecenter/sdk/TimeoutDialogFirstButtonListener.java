package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** Wait in the connect time-out dialog: closes it and binds the service again. */
public class TimeoutDialogFirstButtonListener implements View.OnClickListener {

    public final AntiDialogHelper helper;
    public final AlertDialog dialog;

    public TimeoutDialogFirstButtonListener(AntiDialogHelper helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SDKConnection.getInstance().connect();
    }
}
