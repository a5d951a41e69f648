package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/** A notice dialog with a close button; it closes itself when its countdown ends. */
public class ActivityUtils {

    public Dialog dialog;
    public CountDownTimer timer;

    public static Dialog dialog(ActivityUtils outer) {
        return outer.dialog;
    }

    public static CountDownTimer timer(ActivityUtils outer) {
        return outer.timer;
    }

    /** Shows the message under the text; its button ({@link DismissClickListener}) closes it and shows the notice again. */
    public static void showMessage(final ActivityUtils outer, Context context, String text, String message, int seconds) {
        Button close = new Button(context);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new DismissClickListener(outer, context, message));
        outer.dialog = new AlertDialog.Builder(context).setTitle(text).setMessage(message).setView(close).setCancelable(false).show();
        outer.timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                outer.dialog.dismiss();
            }
        }.start();
    }
}
