package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.AlertDialogRunnable;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.lang.ref.WeakReference;

/**
 * The anti-addiction client's hold on the game: the activity its dialogs show over, the app context, the
 * watched player, and the real-name answer that the game channel gives ({@link #setAntiStateCallback}).
 */
public final class MiAntiSDK {

    private static WeakReference<Activity> activity = new WeakReference<>(null);
    private static volatile UserInfo userInfo;
    private static volatile AppAntiStateChangeListener.AntiStateCallback stateCallback;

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

    public static void setAntiStateCallback(AppAntiStateChangeListener.AntiStateCallback callback) {
        stateCallback = callback;
    }

    public static void setUserInfo(UserInfo value) {
        userInfo = value;
    }

    /**
     * Starts the control for the game's player: the mark is reported, and a player who must show an id card
     * and is not verified yet is asked to verify over the game.
     */
    public static void start(final String packageName) {
        final UserInfo user = userInfo;
        AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean verified = stateCallback != null && stateCallback.isVerified();
                ReportData.createAntiData(packageName, user.getUid(), AntiManager.getInstance().getPlayTimeMillis());
                Activity current = getActivity();
                if (!verified && user.isIdCardRequired() && current != null) {
                    MiCommplatform.MainHandler.post(new AlertDialogRunnable(MiCommplatform.getInstance(), current));
                }
            }
        });
    }

    /** Asks for the real-name answer off the main thread and tells the listener on it. */
    public static void verifyRealName(final OnRealNameVerifyProcessListener listener) {
        AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean verified = stateCallback != null && stateCallback.isVerified();
                MiCommplatform.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.closeProgress();
                        if (verified) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }
}
