package com.xiaomi.gamecenter.sdk.account;

/** The long-connection account properties that the channel service hands out after login. */
public class MilinkAccountProps {

    public final String uid;
    public final String serviceToken;

    public MilinkAccountProps(String uid, String serviceToken) {
        this.uid = uid;
        this.serviceToken = serviceToken;
    }
}
