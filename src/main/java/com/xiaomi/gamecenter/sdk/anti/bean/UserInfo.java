/*
 * Holds the player that anti-addiction watches. uid, account type and session are fixed at
 * construction; the message and id-card flag can change.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

/** The player that the anti-addiction control watches, and whether an id card must be shown. */
public class UserInfo {

    private final String uid;
    private final String accountType;
    private final String session;
    private String message;
    /**
     * False until setIdCardRequired(true). MiAntiSDK.start shows the verify dialog only when this
     * is true and the player is not verified.
     */
    private boolean idCardRequired;

    public UserInfo(String uid, String accountType, String session) {
        this.uid = uid;
        this.accountType = accountType;
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isIdCardRequired() {
        return idCardRequired;
    }

    public void setIdCardRequired(boolean idCardRequired) {
        this.idCardRequired = idCardRequired;
    }
}
