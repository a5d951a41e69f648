/*
 * Stand-in for a social SDK's agent (id 1; the social sign-in service can't be had here). It answers each request
 * from what the request gives: login with the login type, share and invite with their parameters, user info with
 * what was set; the lifecycle calls are recorded in calls.
 */
package com.ynx.lpd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import platform.base.base.AdResponse;
import platform.base.base.LoginListener;

public class SocialAgent implements Agent {

    public final List<String> calls = new ArrayList<>();
    private boolean inited;
    private HashMap<String, String> login;
    private final HashMap<String, String> user = new HashMap<>();

    private static HashMap<String, String> fields(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Override
    public void init(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public int getId() {
        return 1;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        calls.add("onConfigurationChanged");
    }

    @Override
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        calls.add("onSaveInstanceState");
    }

    @Override
    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    @Override
    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    @Override
    public void request(int requestCode, String[] permissions, String description, String remind, LoginListener listener) {
        listener.onResult(new AdResponse(fields("request", String.valueOf(requestCode), "permissions", Arrays.toString(permissions))));
    }

    @Override
    public AdResponse getLoginInfo() {
        return login == null ? null : new AdResponse(login);
    }

    @Override
    public AdResponse getUserInfo() {
        return new AdResponse(user);
    }

    @Override
    public void invite(HashMap<String, String> params, LoginListener listener) {
        listener.onResult(new AdResponse(params));
    }

    @Override
    public void share(HashMap<String, String> params, LoginListener listener) {
        listener.onResult(new AdResponse(params));
    }

    @Override
    public boolean isInviteEnable() {
        return true;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return login != null;
    }

    @Override
    public boolean isSupportSocialAgent() {
        return true;
    }

    @Override
    public void launchMiniProgram(String appId, String path) {
        calls.add("launchMiniProgram " + appId + " " + path);
    }

    @Override
    public void login(LoginListener listener) {
        loginWithType(0, listener);
    }

    @Override
    public void loginWithType(int type, LoginListener listener) {
        login = fields("agent", "1", "login_type", String.valueOf(type));
        listener.onResult(new AdResponse(login));
    }

    @Override
    public void logout() {
        login = null;
    }

    @Override
    public void openApplication() {
        calls.add("openApplication");
    }

    @Override
    public void openWxCustomer(String kind, String customer, LoginListener listener) {
        listener.onResult(new AdResponse(fields("kind", kind, "customer", customer)));
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        user.putAll(info);
    }

    @Override
    public void updateUserInfo(LoginListener listener) {
        listener.onResult(new AdResponse(user));
    }

    @Override
    public void updateUserInfo(LoginListener listener, int randomNum) {
        updateUserInfo(listener);
    }
}
