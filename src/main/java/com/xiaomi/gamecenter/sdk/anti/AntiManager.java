package com.xiaomi.gamecenter.sdk.anti;

/** Anti-addiction state of the session: play time counts from the login. */
public final class AntiManager {

    private static final AntiManager INSTANCE = new AntiManager();

    private volatile long loginTime;

    private AntiManager() {
    }

    public static AntiManager getInstance() {
        return INSTANCE;
    }

    public void onLoginSuccess() {
        loginTime = System.currentTimeMillis();
    }

    public long getPlayTimeMillis() {
        return loginTime == 0 ? 0 : System.currentTimeMillis() - loginTime;
    }
}
