package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** Exit in the exit dialog: closes it and tears the SDK down, then ends the game's activity. */
public class ExitButtonListener implements View.OnClickListener {

    public final ExitDialogTask task;

    public ExitButtonListener(ExitDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        EnterButtonListener.close(task, v);
        task.commplatform.exitGame(task.activity);
    }
}
