/*
 * Broadcast receiver that does no work on the delivering thread: each broadcast queues a
 * StartupCheckTask, built with this receiver, on the shared TaskExecutor pool. The public
 * retryHandler field is reachable through the receiver.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** On a network change, re-arms the uploads of every type. */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public final RetryHandler retryHandler;

    public NetworkChangeReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new StartupCheckTask(this));
    }
}
