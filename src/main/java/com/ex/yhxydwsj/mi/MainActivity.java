package com.ex.yhxydwsj.mi;

import android.app.Activity;
import android.os.Bundle;

import com.qq.ads.comm.plugin.util.SdkInitHelper;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

import app.common.util.system.support.ActivityTracker;
import app.common.util.system.support.Logger3;
import channel.guard.PermissionCallback;
import channel.guard.PermissionGuard;
import misadex.sdk.core.internal.activate.lifecycle.FinishDispatcher;

/** The launcher, in the host game's place: it asks for consent and, once given, runs the post-consent init. */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    public boolean consented;
    public Integer initCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionGuard.requestPermission(this, 0, new PermissionCallback() {
            @Override
            public void onCancel() {
                Logger3.d(TAG, "consent refused");
                finish();
            }

            @Override
            public void onSuccess() {
                consented = true;
                afterConsent();
            }
        });
    }

    /**
     * After consent: tells the ad plugin (which then collects the device ids) and starts the game-channel SDK with
     * the game's id and key from the manifest meta-data.
     */
    void afterConsent() {
        Logger3.d(TAG, "consent given");
        GlobalSetting.setAgreePrivacyStrategy(true);
        SdkInitHelper.initPrivacyAllowed(getApplication());
        ((App) getApplication()).adPlugin.init(this);
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(ActivityTracker.getInstance(this, "mi_app_id"));
        appInfo.setAppKey(ActivityTracker.getInstance(this, "mi_app_key"));
        MiCommplatform.getInstance().init(getApplication(), appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethods, int code) {
                initCode = code;
                Logger3.d(TAG, "channel sdk init finished: " + code);
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((App) getApplication()).adPlugin.onResume();
    }

    @Override
    protected void onPause() {
        ((App) getApplication()).adPlugin.onPause();
        super.onPause();
    }

    /** The game's screen goes: the ad SDK's activate popups close with it, and the ad plugin is told. */
    @Override
    protected void onDestroy() {
        FinishDispatcher.getInstance().finish(isFinishing());
        ((App) getApplication()).adPlugin.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!((App) getApplication()).adPlugin.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
