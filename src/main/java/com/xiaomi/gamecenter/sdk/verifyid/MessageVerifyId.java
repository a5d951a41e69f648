package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** The verify-id server's answer: its code, whether the player must show an id card, and its message. */
public class MessageVerifyId {

    private final int returnCode;
    private final boolean idCardRequired;
    private final String msg;

    public MessageVerifyId(JSONObject json) {
        returnCode = json.optInt("code", -1);
        idCardRequired = json.optBoolean("idCardRequired");
        msg = json.optString("msg");
    }

    public int getReturnCode() {
        return returnCode;
    }

    public boolean isIdCardRequired() {
        return idCardRequired;
    }

    public String getMsg() {
        return msg;
    }
}
