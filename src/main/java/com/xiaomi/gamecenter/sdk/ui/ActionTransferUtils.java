package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.AppInfoHelper;
import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * Opens an SDK screen of the channel service app for an action. The result comes back through the
 * callback, from another thread, once the calling thread waits for it. When no app handles the action,
 * the result is -102 (service not there) at once.
 */
public final class ActionTransferUtils {

    public static final int RESULT_NO_SERVICE = -102;

    private ActionTransferUtils() {
    }

    public static void startAction(Activity activity, String key, ActionTransfor.DataAction action,
                                   ActionTransfor.Callback callback, boolean newTask) {
        Intent intent = new Intent(AppInfoHelper.hostPackage + ".action." + key);
        intent.setPackage(AppInfoHelper.hostPackage);
        intent.putExtras(action.extras);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean started = false;
        try {
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                started = true;
            }
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG, "cannot open " + key + ": " + e);
        }
        if (!started) {
            action.resultCode = RESULT_NO_SERVICE;
            deliverWhenWaiting(Thread.currentThread(), action, callback);
        }
    }

    private static void deliverWhenWaiting(final Thread caller, final ActionTransfor.DataAction action,
                                           final ActionTransfor.Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (caller.isAlive() && caller.getState() != Thread.State.WAITING
                        && caller.getState() != Thread.State.TIMED_WAITING) {
                    Thread.yield();
                }
                callback.onActionResult(action);
            }
        }, "action-result").start();
    }
}
