/* Stand-in for the social SDK's agent contract (com.ynx.lpd; the social SDKs can't be had here): what AgentManager calls on each agent. */
package com.ynx.lpd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import platform.base.base.AdResponse;
import platform.base.base.LoginListener;

public interface Agent {

    void init(Context context, Runnable onReady);

    int getId();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void request(int requestCode, String[] permissions, String description, String remind, LoginListener listener);

    AdResponse getLoginInfo();

    AdResponse getUserInfo();

    void invite(HashMap<String, String> params, LoginListener listener);

    void share(HashMap<String, String> params, LoginListener listener);

    boolean isInviteEnable();

    boolean isInited();

    boolean isLogined();

    boolean isSupportSocialAgent();

    void launchMiniProgram(String appId, String path);

    void login(LoginListener listener);

    void loginWithType(int type, LoginListener listener);

    void logout();

    void openApplication();

    void openWxCustomer(String kind, String customer, LoginListener listener);

    void setUserInfo(HashMap<String, String> info);

    void updateUserInfo(LoginListener listener);

    void updateUserInfo(LoginListener listener, int randomNum);
}
