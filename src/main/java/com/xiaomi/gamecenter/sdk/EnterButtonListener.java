package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** Back to the game in the exit dialog: closes the dialog. */
public class EnterButtonListener implements View.OnClickListener {

    public final ExitDialogTask task;

    public EnterButtonListener(ExitDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        close(task, v);
    }

    /** Removes the dialog window that holds the button. */
    static void close(ExitDialogTask task, View button) {
        View root = button.getRootView();
        if (root.getParent() != null) {
            task.activity.getWindowManager().removeViewImmediate(root);
        }
    }
}
