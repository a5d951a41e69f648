/*
 * Sends application-wide broadcasts that signal a start or a stop, using the boolean flag to pick
 * one of two intent action strings per method. Each method gets the Application from AppConfig and
 * broadcasts a bare Intent that carries only that action, with no extras and no explicit target
 * component.
 */
package adsdk.mediation.internal.core.base.common.analytics;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.base.common.support.util.AppConfig;

public class AdResponse {
    public static void sendStartBroadcast(boolean enabled) {
        Application application;
        Intent intent;
        if (enabled) {
            application = AppConfig.getApplication();
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[0], 167));
        } else {
            application = AppConfig.getApplication();
            intent = new Intent(HexDecryptUtils.decrypt(new byte[0], 34));
        }
        // Both branches differ only in the action string, so this single send covers either flag
        // value; a null Application from AppConfig would throw a NullPointerException here.
        application.sendBroadcast(intent);
    }

    public static void sendStopBroadcast(boolean enabled) {
        Application application;
        Intent intent;
        if (enabled) {
            application = AppConfig.getApplication();
            intent = new Intent(HexDecryptUtils.decrypt(new byte[0], 210));
        } else {
            application = AppConfig.getApplication();
            intent = new Intent(HexDecryptUtils.decrypt(new byte[0], 70));
        }
        application.sendBroadcast(intent);
    }
}
