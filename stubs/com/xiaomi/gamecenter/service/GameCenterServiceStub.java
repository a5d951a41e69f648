/*
 * Stand-in for the game-channel service app (sign-in and billing) behind IGameCenterSDK, which can't be
 * had here. Sign-in answers with the account it was given; billing always answers unpaid.
 */
package com.xiaomi.gamecenter.service;

import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class GameCenterServiceStub extends IGameCenterSDK.Stub {

    public static final int UNPAID = -18004;

    private final MiAccountInfo account;
    public int payCalls;
    public IBinder callback;
    public Boolean antiDisabled;

    public GameCenterServiceStub(MiAccountInfo account) {
        this.account = account;
    }

    @Override
    public int ConnServiceNew(MiAppInfo appInfo, String clientId) {
        return 0;
    }

    @Override
    public void registCallback(IBinder cb, String clientId) {
        callback = cb;
    }

    @Override
    public ErrorInfo getLastConnectError(String appId) {
        return null;
    }

    @Override
    public void disableAnti(String packageName, boolean disable) {
        antiDisabled = disable;
    }

    @Override
    public void disableHeartBeatReport(String packageName, boolean disable) {
    }

    @Override
    public int miUniPay(MiBuyInfo buyInfo, int version, Bundle extra) {
        payCalls++;
        return UNPAID;
    }

    @Override
    public LoginResult miLogin(int version, String extra, Bundle data) {
        return new LoginResult(0, account);
    }

    @Override
    public String getFuid(String appId) {
        return account.getUid();
    }

    @Override
    public void sendLog(String message) {
    }
}
