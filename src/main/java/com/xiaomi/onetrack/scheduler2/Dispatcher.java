package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the broadcasts that trigger an upload to the background worker. */
public class Dispatcher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundWorker.post(new IntentTask(this, intent));
    }
}
