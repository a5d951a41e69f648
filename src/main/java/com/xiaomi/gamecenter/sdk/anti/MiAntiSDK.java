package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.ref.WeakReference;

/** The anti-addiction client's hold on the game: the activity its dialogs show over, and the app context. */
public final class MiAntiSDK {

    private static WeakReference<Activity> activity = new WeakReference<>(null);

    private MiAntiSDK() {
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static void setActivity(Activity value) {
        activity = new WeakReference<>(value);
    }

    public static Context getContext() {
        return MiCommplatform.getApplicationContext();
    }
}
