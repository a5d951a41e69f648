/*
 * Handles a broadcast intent on a worker thread. For either of two recognised actions it posts an
 * upload message to UploadManager and asks UploadScheduler to schedule an upload; any other action
 * is ignored.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.scheduler.UploadScheduler;

/**
 * broadcast intent task
 */

public class IntentTask implements Runnable {
    public final Dispatcher dispatcher;
    public final Intent intent;

    public IntentTask(Dispatcher dispatcher, Intent intent) {
        this.dispatcher = dispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 247)) ||
                action.equals(HexDecryptUtils.decrypt(new byte[]{}, 121))) {
            com.xiaomi.onetrack.util.Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 95));
            // The message type is 0 when the action equals this comparison string and 2 otherwise.
            // The false argument is passed through unchanged in both cases.
            int msgType = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 236))
                    ? 0 : 2;
            UploadManager.getInstance().postMessage(msgType, false);
            UploadScheduler.getInstance().scheduleUpload();
        }
    }
}
