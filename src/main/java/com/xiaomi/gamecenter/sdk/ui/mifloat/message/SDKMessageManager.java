/*
 * add stores the raw string under the instance lock. If a FloatEventCallback is set at that
 * moment, add also posts dispatch to MiCommplatform.MainHandler. dispatch parses the JSON and
 * picks the callback method from the type field. The stored list is only counted and cleared,
 * never replayed, so messages added before setFloatEventCallback are not delivered to a later
 * callback.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages that the channel service pushed during the session, each a JSON object whose "type" is
 * "toast", "showFloat", "hideFloat" or a message; each goes to the float ball's callback on the main thread.
 * Dropped on exit.
 */
public final class SDKMessageManager {

    private static final SDKMessageManager INSTANCE = new SDKMessageManager();

    private final List<String> messages = new ArrayList<>();
    private volatile FloatEventCallback callback;

    private SDKMessageManager() {
    }

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public void setFloatEventCallback(FloatEventCallback value) {
        callback = value;
    }

    public void add(final String message) {
        synchronized (this) {
            messages.add(message);
        }
        // The callback is read once into a local, so a concurrent setFloatEventCallback(null)
        // between the check and the post cannot leave the posted task without a target.
        final FloatEventCallback target = callback;
        if (target == null) {
            return;
        }
        MiCommplatform.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(target, message);
            }
        });
    }

    static void dispatch(FloatEventCallback target, String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, "not a service message: " + message);
            return;
        }
        // optString gives an empty string when type is missing, so such a message falls to the
        // last branch: {"marquee":"hi","floatPoint":true} becomes a MiMsgEntity with marquee hi
        // and the red dot on.
        String type = json.optString("type");
        if ("toast".equals(type)) {
            target.onShowToast();
        } else if ("showFloat".equals(type)) {
            target.onShowFloat();
        } else if ("hideFloat".equals(type)) {
            target.onHideFloat();
        } else {
            target.onMessage(new MiMsgEntity(json));
        }
    }

    public synchronized void onExit() {
        messages.clear();
    }

    public synchronized int count() {
        return messages.size();
    }
}
