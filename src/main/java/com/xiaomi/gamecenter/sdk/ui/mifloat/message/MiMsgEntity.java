package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import org.json.JSONObject;

/** A message for the player from the channel service: a marquee text and whether the ball shows a red dot. */
public class MiMsgEntity {

    private final String marqueeMsg;
    private final boolean mifloatPoint;

    public MiMsgEntity(JSONObject json) {
        marqueeMsg = json.has("marquee") ? json.optString("marquee") : null;
        mifloatPoint = json.optBoolean("floatPoint");
    }

    public String getMarqueeMsg() {
        return marqueeMsg;
    }

    public boolean isMifloatPoint() {
        return mifloatPoint;
    }

    @Override
    public String toString() {
        return "MiMsgEntity{marquee=" + marqueeMsg + ", floatPoint=" + mifloatPoint + "}";
    }
}
