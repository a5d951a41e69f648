package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/** Wakes the waiting login task once the sign-in screen has put its result into the action. */
public class LoginActionCallback implements ActionTransfor.Callback {

    public final LoginTask task;
    public final ActionTransfor.DataAction action;
    private final byte[] lock;

    public LoginActionCallback(LoginTask task, ActionTransfor.DataAction action, byte[] lock) {
        this.task = task;
        this.action = action;
        this.lock = lock;
    }

    @Override
    public void onActionResult(ActionTransfor.DataAction result) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
