/*
 * One shared instance holds two volatile values. The first is whether the menu is open, which
 * MiFloatManager sets when it shows or hides its layer. The second is the last MiMsgEntity given
 * to handleMessage, which replaces any earlier one. This onExit clears both, while
 * MiFloatManager.onExit only resets the open flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

/** Whether the float menu is open, and the service's latest message for it; closed on exit. */
public final class FloatMenuManager {

    private static final FloatMenuManager INSTANCE = new FloatMenuManager();

    private volatile boolean showing;
    private volatile MiMsgEntity lastMessage;

    private FloatMenuManager() {
    }

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public void setShowing(boolean value) {
        showing = value;
    }

    public boolean isShowing() {
        return showing;
    }

    public void handleMessage(MiMsgEntity msg) {
        lastMessage = msg;
    }

    public MiMsgEntity getLastMessage() {
        return lastMessage;
    }

    public void onExit() {
        showing = false;
        lastMessage = null;
    }
}
