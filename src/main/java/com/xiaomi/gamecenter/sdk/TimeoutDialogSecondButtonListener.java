/*
 * Handles a click on the time-out dialog's second button: it dismisses the dialog, then exits the
 * game through MiCommplatform over the anti-addiction client's activity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/** Quit in the connect time-out dialog: closes it and leaves the game. */
public class TimeoutDialogSecondButtonListener implements View.OnClickListener {

    public final AntiDialogHelper helper;
    public final AlertDialog dialog;

    public TimeoutDialogSecondButtonListener(AntiDialogHelper helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // getActivity reads a weak reference, which may be empty; then only the dialog closes.
        if (MiAntiSDK.getActivity() != null) {
            MiCommplatform.getInstance().exitGame(MiAntiSDK.getActivity());
        }
    }
}
