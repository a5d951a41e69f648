package com.ex.yhxydwsj.mi;

import android.app.Activity;
import android.os.Bundle;

import app.common.util.system.support.Logger3;
import channel.guard.PermissionCallback;
import channel.guard.PermissionGuard;

/** The launcher, in the host game's place: it asks for consent and, once given, runs the post-consent init. */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    public boolean consented;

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

    void afterConsent() {
        Logger3.d(TAG, "consent given");
    }
}
