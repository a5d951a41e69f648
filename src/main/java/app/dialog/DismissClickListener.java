/*
 * Handles a click by logging, dismissing the dialog and cancelling the timer obtained from
 * ActivityUtils for the stored outer object, then scheduling a DelayedToastTask. That task reads
 * this listener's final fields, set once in the constructor.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.Logger3;

public class DismissClickListener implements View.OnClickListener {
    public DismissClickListener(ActivityUtils outer, Context context, String message) {
        this.outer = outer;
        this.context = context;
        this.message = message;
    }

    public final ActivityUtils outer;
    public final Context context;
    public final String message;


    @Override
    public void onClick(View view) {
        Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 22));
        // The null checks let a click succeed even when no dialog or timer exists; each getter is
        // called again for the action, so both calls must yield the same object.
        if (ActivityUtils.dialog(outer) != null) {
            ActivityUtils.dialog(outer).dismiss();
        }

        if (ActivityUtils.timer(outer) != null) {
            ActivityUtils.timer(outer).cancel();
        }

        // Run the follow-up task after one second
        AdVideoView.downloadCallback(new DelayedToastTask(this), 1000L);
    }

}
