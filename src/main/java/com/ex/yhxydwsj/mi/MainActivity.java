/*
 * Launcher activity that forwards its lifecycle callbacks to the analytics hub, the social agent
 * manager, the lifecycle manager and the App's ad plugin, and holds back the rest of startup until
 * consent is given. onCreate asks PermissionGuard for consent. A refusal finishes the activity,
 * and success sets consented and runs afterConsent. The ad plugin is reached by casting
 * getApplication() to App, so this activity relies on App being the Application class. initCode
 * stays null until the channel SDK reports back.
 */
package com.ex.yhxydwsj.mi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanvinix.social.AgentManager;
import com.milevio.event.EventReporter;
import com.qq.ads.comm.plugin.util.SdkInitHelper;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.valtavel.k.AnalyticsHub;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

import analytics.bridge.LifecycleManager;
import app.common.util.system.support.ActivityTracker;
import app.common.util.system.support.Logger3;
import channel.guard.PermissionCallback;
import channel.guard.PermissionGuard;
import misadex.sdk.core.internal.activate.lifecycle.FinishDispatcher;

/** The launcher, in the host game's place: it asks for consent and, once given, runs the post-consent init. */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    /**
     * False until the consent callback succeeds; nothing here sets it back.
     */
    public boolean consented;
    /**
     * An Integer, not an int, so null can mean the channel SDK has not reported yet;
     * finishInitProcess sets it.
     */
    public Integer initCode;
    /** The analytics event reporter that the game calls. */
    public final EventReporter eventReporter = new EventReporter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHub.getInstance().activityOnCreate(this);
        // A RuntimeException here is only logged, so onCreate still goes on to the consent
        // request.
        try {
            AgentManager.getInstance().activityOnCreate(this);
        } catch (RuntimeException e) {
            // the social agents' config stops at a hidden value (README, Social facade): the game goes on without them
            Logger3.d(TAG, "social agents not loaded: " + e);
        }
        // Request code 0; which callback fires decides whether the activity stays open.
        PermissionGuard.requestPermission(this, 0, new PermissionCallback() {
            @Override
            public void onCancel() {
                Logger3.d(TAG, "consent refused");
                // On refusal the launcher closes, so afterConsent and the channel SDK init never
                // run.
                finish();
            }

            @Override
            public void onSuccess() {
                // Set before afterConsent runs, so code called from there already sees consent as
                // true.
                consented = true;
                afterConsent();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((App) getApplication()).adPlugin.onResume();
        AnalyticsHub.getInstance().activityOnResume(this);
        LifecycleManager.getInstance().onResume();
        AgentManager.getInstance().activityOnResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AgentManager.getInstance().activityonStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AgentManager.getInstance().activityOnRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AgentManager.getInstance().activityOnStop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AgentManager.getInstance().activityOnNewIntent(this, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AgentManager.getInstance().activityOnSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AgentManager.getInstance().activityOnConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onPause() {
        ((App) getApplication()).adPlugin.onPause();
        super.onPause();
        AnalyticsHub.getInstance().activityOnPause(this);
        LifecycleManager.getInstance().onPause();
        AgentManager.getInstance().activityOnPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnalyticsHub.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
        AgentManager.getInstance().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * After consent: tells the ad plugin (which then collects the device ids) and starts the game-channel SDK with
     * the game's id and key from the manifest meta-data.
     */
    void afterConsent() {
        Logger3.d(TAG, "consent given");
        // The global privacy agreement is set first, before the ad plugin and analytics inits that
        // follow.
        GlobalSetting.setAgreePrivacyStrategy(true);
        SdkInitHelper.initPrivacyAllowed(getApplication());
        ((App) getApplication()).adPlugin.init(this);
        AnalyticsHub.getInstance().init(this);
        eventReporter.isSupported(this);
        MiAppInfo appInfo = new MiAppInfo();
        // The app id and key are looked up by the keys "mi_app_id" and "mi_app_key".
        appInfo.setAppId(ActivityTracker.getInstance(this, "mi_app_id"));
        appInfo.setAppKey(ActivityTracker.getInstance(this, "mi_app_key"));
        MiCommplatform.getInstance().init(getApplication(), appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> loginMethods, int code) {
                // Only the result code is kept; the list of login methods is not used.
                initCode = code;
                Logger3.d(TAG, "channel sdk init finished: " + code);
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    /** The game's screen goes: the ad SDK's activate popups close with it, the ad plugin and the analytics hooks are told. */
    @Override
    protected void onDestroy() {
        // Passing isFinishing() lets the dispatcher tell a real finish apart from a destroy caused
        // by a configuration change.
        FinishDispatcher.getInstance().finish(isFinishing());
        ((App) getApplication()).adPlugin.onDestroy();
        super.onDestroy();
        AnalyticsHub.getInstance().activityOnDestroy(this);
        AgentManager.getInstance().activityOnDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // Back is offered to the ad plugin first; only when it returns false does the default back
        // handling, which finishes the activity, run.
        if (!((App) getApplication()).adPlugin.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
