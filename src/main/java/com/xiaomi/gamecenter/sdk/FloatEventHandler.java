/*
 * Receives floating-window events and drives the float UI from them. Toast requests are posted to
 * the main handler as a ShowToastTask. Messages update the marquee, the message dot and the float
 * menu. Show and hide events open or close the float window. The floatHidden flag, written by
 * onShowFloat and onHideFloat and read by onMessage, is the state these methods share. Every
 * handler except onShowToast catches exceptions and logs them, so a failing manager does not reach
 * the caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.FloatEventCallback;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatContextUtils;

/**
 * 处理浮窗事件
 */
public class FloatEventHandler implements FloatEventCallback {
    public final MiCommplatform commplatform;
    public final Context context;
    /**
     * Starts false, becomes true in onHideFloat and false again in onShowFloat; while true,
     * onMessage shows no marquee.
     */
    private boolean floatHidden;

    public FloatEventHandler(MiCommplatform commplatform, Context context) {
        super(); this.commplatform = commplatform; this.context = context; floatHidden = false;
    }

    @Override
    public void onShowToast() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 147));
        // Posting to MiCommplatform.MainHandler runs the toast on that handler's looper thread,
        // whichever thread delivered this event.
        MiCommplatform.MainHandler.post(new ShowToastTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity msg) {
        if (PatchProxy.a(new Object[]{msg}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).a) {
            return;
        }
        // The message is logged before the null check; string concatenation turns a null message
        // into the text "null", so this line cannot throw.
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 243) + msg);
        if (msg == null) {
            return;
        }
        try {
            // The previous marquee is cleared just before the new one is shown. When the float is
            // hidden or the message has no marquee text, the current marquee is left untouched.
            if (msg.getMarqueeMsg() != null && !floatHidden) {
                MiMsgManager.getInstance().clearMarquee();
                MiMsgManager.getInstance().showMarquee(msg.getMarqueeMsg());
            }

            // 处理悬浮点事件
            if (msg.isMifloatPoint()) {
                MiFloatManager.getInstance().showMsgPoint();
            } else {
                // The dot follows each message, so a message without the point flag hides a dot
                // left by an earlier one.
                MiFloatManager.getInstance().hideMsgPoint();
            }

            FloatMenuManager.getInstance().handleMessage(msg); // 处理浮窗菜单的事件
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 160) + Logger.getStackTraceString(e));
        }

    }

    @Override
    public void onShowFloat() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 104));
        try {
            floatHidden = false; // 非隐藏状态
            // The flag is cleared before showing, so later marquees are allowed again even if
            // showFloat throws.
            MiFloatManager.getInstance().showFloat();
            // Float data is refreshed with the application context, not with this handler's own
            // context.
            FloatContextUtils.refreshFloatData(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
    @Override
    public void onHideFloat() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 56));
        try {
            floatHidden = true; // 隐藏状态
            // The flag was set first, so marquees stay suppressed even if removing the dot or
            // closing the window throws.
            MiFloatManager.getInstance().hideFloatPoint();
            MiFloatManager.getInstance().closeFloatWindow();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
