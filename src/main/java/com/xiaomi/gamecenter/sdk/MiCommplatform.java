/*
 * Keeps the SDK's process-wide state in static fields and one eagerly made instance, and sends
 * each game call either to the service app through SDKConnection or to in-app screens. init must
 * run first. It fills sApplication, appInfo and MainHandler, which the other methods use without
 * null checks, wires the lifecycle, MiAntiSDK, notice and float callbacks, and runs the start-up
 * steps on a worker. Login and pay take the service path when the connection is up or the service
 * app is installed. Results, toasts and dialogs are posted to MainHandler. exitGame disconnects on
 * a worker, tells the lifecycle handler, clears IS_LOGGED_IN and finishes the activity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The game-channel SDK's entry: {@link #init}, then {@link #miLogin}, {@link #miUniPay},
 * {@link #reportOrder}, {@link #requestReward} and {@link #miAppExit}. Results come back to the listeners on the main thread.
 */
public final class MiCommplatform {

    public static final String TAG = "MiCommplatform";
    public static final int SDK_VERSION = 1;
    /** The service's answer to a pay when the logged-in account has changed meanwhile. */
    public static final int ACCOUNT_CHANGED = -18009;

    /**
     * volatile so a write on one thread is seen on the others. exitGame and checkUserChanged clear
     * it.
     */
    public static volatile boolean IS_LOGGED_IN;
    /**
     * Created by init on the main looper. Every post in this class goes through it, so those
     * methods throw NullPointerException if called before init.
     */
    public static Handler MainHandler;
    public static MiAppInfo appInfo;
    public static SdkInitResult.CrashNotice crashNotice;
    public static WeakReference<Activity> foregroundActivity;
    public static Application sApplication;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    public static final Object serviceLock = new Object();

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    /**
     * volatile because the game's thread writes these flags while workers may read them. touch is
     * set to true at each login and each valid pay.
     */
    private volatile boolean touch;
    private volatile boolean hyInitialized;
    private AppLifecycleHandler lifecycleHandler;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /**
     * Starts the SDK: device and report info, the event tracker, the service binding, the server's init
     * and fault notices, then tells the listener (code 0, or -1 when a step failed).
     */
    public void init(final Application app, final MiAppInfo info, final OnInitProcessListener listener) {
        sApplication = app;
        appInfo = info;
        MainHandler = new Handler(Looper.getMainLooper());
        lifecycleHandler = new AppLifecycleHandler(this);
        // From here on, every activity in the app is reported, so the lifecycle handler and
        // MiAntiSDK follow the game's screens.
        app.registerActivityLifecycleCallbacks(new ActivityWatcher(lifecycleHandler));
        AntiDialogHelper.getInstance().setContext(app);
        MiAntiSDK.setAntiStateCallback(new AntiStateChecker(this));
        NoticeManager.getInstance().setNoticeEventListener(new NoticeTrackingListener(this));
        MiFloatManager.getInstance().initFloat(app);
        SDKMessageManager.getInstance().setFloatEventCallback(new FloatEventHandler(this, app));
        // Only set up here. connect itself runs later on the worker as one of the steps.
        final SDKConnection connection = SDKConnection.getInstance();
        connection.init(app, info);
        connection.addCallback(AntiDialogHelper.getInstance());
        // A null listener still has its result delivered, through InitProcessLogger, so the final
        // post never calls a null target.
        final OnInitProcessListener target = listener != null ? listener : new InitProcessLogger(new MiOauthProvider());
        AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // each step runs on its own: one that fails doesn't skip the others
                Runnable[] steps = {
                        () -> AppInfoHelper.init(app),
                        () -> ReportData.init(app, info.getAppId(), String.valueOf(SDK_VERSION),
                                String.valueOf(MiAppInfo.sServiceVerCode), AppInfoHelper.getAppVersionName(app)),
                        () -> {
                            if (OneTrackManager.getInstance().tracker == null) {
                                OneTrackManager.getInstance().init(app);
                            }
                        },
                        connection::connect,
                        new SdkInitTask(MiCommplatform.this, info, app),
                        new FaultNoticeTask(MiCommplatform.this, info)};
                int code = 0;
                for (Runnable step : steps) {
                    // Only Exception is caught. An Error from a step ends the worker's run, and
                    // the listener is never called.
                    try {
                        step.run();
                    } catch (Exception e) {
                        Logger.e(TAG, "init step failed: " + Logger.getStackTraceString(e));
                        code = -1;
                    }
                }
                // Copied into a final local so the posted Runnable can capture it.
                final int result = code;
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list passed is always empty.
                        target.finishInitProcess(new ArrayList<String>(), result);
                    }
                });
            }
        });
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    /** Logs in through the service when it is connected or installed, else through the in-app sign-in. */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        setTouch(true);
        // A connect result of 0 or an installed service app selects LoginTask2 with
        // LoginType.AUTO. Only when neither holds does the in-app LoginTask run.
        Runnable task = SDKConnection.getConnectResult() == 0 || isSdkServiceExist(activity)
                ? new LoginTask2(activity, listener, LoginType.AUTO, extra)
                : new LoginTask(true, activity, listener);
        AppExecutors.getInstance().getWorkExecutor().execute(task);
    }

    /**
     * Refuses an invalid purchase (-18003); pays through the service when it is connected or installed, else through
     * the in-app cashier.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        // An invalid purchase is answered with -18003 on the caller's own thread, before touch is
        // set or payment starts.
        if (!buyInfo.isValid()) {
            listener.finishPayProcess(-18003);
            return;
        }
        setTouch(true);
        SDKPaymentUtil.startPay();
        if (SDKConnection.getConnectState() == 0 || isSdkServiceExist(activity)) {
            AppExecutors.getInstance().getWorkExecutor().execute(new PayProcessRunnable(activity, buyInfo, listener));
        } else {
            PayListActivity.start(activity, buyInfo, new PayResultCallback2(activity.getPackageName(), activity, listener));
        }
    }

    /** Asks the channel server about the game's rewards; the answer goes to the listener from a worker. */
    public void requestReward(RewardListener listener) {
        // Uses sApplication and appInfo from init, so calling this before init throws
        // NullPointerException.
        PackageInfo packageInfo = AppInfoHelper.getPackageInfo(sApplication, sApplication.getPackageName(), 0);
        AppExecutors.getInstance().getWorkExecutor().execute(new RewardRequestTask(this, appInfo.getAppKey(), packageInfo, listener));
    }

    public void reportOrder(MiReportOrder order) {
        AppExecutors.getInstance().getWorkExecutor().execute(new ReportOrderTask(this, order));
    }

    /** Asks the player whether to leave; Exit tears the SDK down and ends the activity. */
    public void miAppExit(Activity activity) {
        // Posted rather than run directly, so the dialog is built on the main thread whatever
        // thread calls this.
        MainHandler.post(new ExitDialogTask(this, activity));
    }

    void exitGame(Activity activity) {
        // The disconnect is queued on a worker while the rest runs immediately, so the activity
        // may finish before the disconnect has run.
        AppExecutors.getInstance().getWorkExecutor().execute(new DisconnectTask(this));
        // Null until init has run.
        if (lifecycleHandler != null) {
            lifecycleHandler.onExit();
        }
        IS_LOGGED_IN = false;
        activity.finish();
    }

    public void setTouch(boolean value) {
        touch = value;
    }

    public boolean isTouch() {
        return touch;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        // Null before init, and while no account is set, for example after checkUserChanged clears
        // it.
        return appInfo == null ? null : appInfo.getAccount();
    }

    public MilinkAccountProps getMilinkAccountProps() {
        MiAccountInfo account = getMiAccountInfo();
        // Builds a new props object on each call from the account's uid and session id.
        return account == null ? null : new MilinkAccountProps(account.getUid(), account.getSessionId());
    }

    public int getVersion() {
        return SDK_VERSION;
    }

    public void initHy() {
        hyInitialized = true;
    }

    public boolean isHyInitialized() {
        return hyInitialized;
    }

    /** True when the service says the account changed: the player is logged out and told. */
    public boolean checkUserChanged(Activity activity, int code) {
        // Any other code leaves the login state alone and returns false, so every pay result can
        // be passed through here.
        if (code != ACCOUNT_CHANGED) {
            return false;
        }
        IS_LOGGED_IN = false;
        // Needs appInfo, so init must have run. The toast text is looked up by ResourceUtils under
        // the name mi_account_changed.
        appInfo.setAccount(null);
        showToast(activity, "mi_account_changed");
        return true;
    }

    /** The service app is too old for this call: the player is asked to update it. */
    public void sendToastMsg() {
        showToast(sApplication, "mi_service_update");
    }

    private static void showToast(final Context context, final String name) {
        // Posted to the main thread because a Toast must be shown from a looper thread, and
        // callers may be on workers.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, ResourceUtils.getString(context, name), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getFuidFromService() {
        IGameCenterSDK service = SDKConnection.getService();
        try {
            // No connection or a failed call gives an empty string, which callers can't tell apart
            // from an empty fuid. A null from the service is returned as is.
            return service == null ? "" : service.getFuid(appInfo.getAppId());
        } catch (Exception e) {
            return "";
        }
    }

    public void sendLogToSDKSerivce(String message) {
        IGameCenterSDK service = SDKConnection.getService();
        try {
            if (service != null) {
                // With no connection the message is dropped silently. Only a failed call is
                // logged.
                service.sendLog(message);
            }
        } catch (Exception e) {
            Logger.e(TAG, "log not sent: " + e);
        }
    }

    /** Whether the game-channel service app is installed. */
    public static boolean isSdkServiceExist(Context context) {
        // Resolving the bind action within the host package only checks that the service is
        // declared. Nothing is bound here.
        Intent intent = new Intent(SDKConnection.ACTION_BIND).setPackage(AppInfoHelper.hostPackage);
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    public static void dealNotice(final Activity activity, final SdkInitResult.CrashNotice notice) {
        // Posted so that the notice screen starts from the main thread.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                startActivity(activity, ForceInterceptActivity.class, notice);
            }
        });
    }

    public static void startActivity(Activity activity, Class<?> target, SdkInitResult.CrashNotice notice) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(ForceInterceptActivity.EXTRA_NOTICE, notice);
        activity.startActivity(intent);
    }

    /** Feeds the game's activity changes to the SDK's lifecycle handler. */
    static final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
        private final AppLifecycleHandler handler;

        ActivityWatcher(AppLifecycleHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // MiAntiSDK is given each resumed activity before the handler runs, so it holds the
            // most recently resumed one.
            MiAntiSDK.setActivity(activity);
            handler.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            handler.onActivityPaused(activity);
        }

        /**
         * The remaining callbacks are required by the interface and do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
