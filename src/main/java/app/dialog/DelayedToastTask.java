/*
 * Runs as the delayed follow-up that DismissClickListener schedules. It builds a text from two
 * decrypted pieces around NumberText.format(120), then passes the listener's stored outer, context
 * and message to ActivityUtils.showMessage.
 */
package app.dialog;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import core.app.ui.dialog.text.NumberText;

public class DelayedToastTask implements Runnable {
    public DelayedToastTask(DismissClickListener dismissClickListener) {
        listener = dismissClickListener;
    }

    public final DismissClickListener listener;

    @Override
    public void run() {
        DismissClickListener owner = listener;
        ActivityUtils outer = owner.outer;
        Context context = owner.context;
        String text = HexDecryptUtils.decrypt(new byte[]{}, 87)
                + NumberText.format(120)
                + HexDecryptUtils.decrypt(new byte[]{}, 137);
        owner = listener;
        // The same value 120 appears both inside the text and as the last argument.
        ActivityUtils.showMessage(outer, context, text, owner.message, 120);
    }
}
