/*
 * Keeps one process-wide binding to the channel service and passes its progress on to the
 * registered Callback listeners. init must run first, because connect binds through the stored
 * context. connect arms a one-shot latch and binds. setService later stores the binder, sets the
 * result to 0 and announces connected. awaitConnected blocks on that latch, and connect releases
 * it itself only when binding fails. Bind failures, refusals and ErrorInfo reports all reach
 * onConnectFailed. disconnect clears the binding, service, result and login flag, so the next
 * connect starts over.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The binding to the game-channel service app ({@link AppInfoHelper#hostPackage}). Connected means the
 * service accepted the client ({@code ConnServiceNew} answered 0); until then the result is -1.
 */
public final class SDKConnection {

    /**
     * connect sends this action with its package set to AppInfoHelper.hostPackage, so only that
     * app's service can accept the bind.
     */
    public static final String ACTION_BIND = "com.xiaomi.gamecenter.sdk.service.BIND";
    /**
     * connectResult holds this value before any service is set, after setService(null) and after
     * disconnect.
     */
    public static final int NOT_CONNECTED = -1;

    private static final SDKConnection INSTANCE = new SDKConnection();

    /**
     * Copy-on-write, so loops that notify callbacks are not broken when another thread registers
     * one mid-loop.
     */
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final ServiceCallback serviceCallback = new ServiceCallback();
    private Context context;
    private MiAppInfo appInfo;
    /**
     * Random per instance, and so per process, since the only instance is INSTANCE; read through
     * getClientId.
     */
    private final String clientId = UUID.randomUUID().toString();
    private volatile IGameCenterSDK service;
    /**
     * Becomes 0 only when setService receives a non-null service.
     */
    private volatile int connectResult = NOT_CONNECTED;
    /**
     * Replaced on each real bind attempt, and read by awaitConnected and getConnectLatch.
     */
    private volatile CountDownLatch connectLatch;
    private SDKServiceConnection serviceConnection;
    private volatile boolean bound;
    private volatile ErrorInfo lastError;
    private volatile boolean loggedIn;

    private SDKConnection() {
    }

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, MiAppInfo info) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any activity.
        context = ctx.getApplicationContext();
        appInfo = info;
    }

    public void addCallback(Callback callback) {
        // A callback registered twice is still told of each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Binds to the service app; false when no such service is installed. */
    public synchronized boolean connect() {
        // While a bind is pending or a service is held, repeat calls return true without binding
        // again or replacing the latch.
        if (bound || service != null) {
            return true;
        }
        connectLatch = new CountDownLatch(1);
        serviceConnection = new SDKServiceConnection(this);
        Intent intent = new Intent(ACTION_BIND).setPackage(AppInfoHelper.hostPackage);
        try {
            // bindService returns false when no service answers the intent. An exception, such as
            // a refused permission, also counts as a failure.
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, "bind failed: " + e);
            bound = false;
        }
        if (!bound) {
            // Releases any waiter at once. connectResult is still -1, so awaitConnected returns
            // false instead of waiting out its time-out.
            connectLatch.countDown();
            notifyConnectFailed();
        }
        return bound;
    }

    /** Waits for the connection; on time-out the callbacks are told. */
    public boolean awaitConnected(long timeoutMillis) throws InterruptedException {
        // The field is copied because a later connect may replace it. If connect never ran, there
        // is no wait and the current result is returned.
        CountDownLatch latch = connectLatch;
        // For example, with 5000 ms and no release by then, every callback gets onTimeout and the
        // method returns false.
        if (latch != null && !latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
            for (Callback callback : callbacks) {
                callback.onTimeout();
            }
            return false;
        }
        // True only if setService stored a service; a latch released by a failed bind leaves -1
        // here.
        return connectResult == 0;
    }

    public static IGameCenterSDK getService() {
        return INSTANCE.service;
    }

    public static int getConnectResult() {
        return INSTANCE.connectResult;
    }

    public static int getConnectState() {
        return INSTANCE.connectResult;
    }

    /**
     * A null service resets the result to -1 silently. A non-null one sets 0 and hands the binder
     * to each callback.
     */
    public static void setService(SDKConnection connection, IGameCenterSDK sdk) {
        connection.service = sdk;
        connection.connectResult = sdk == null ? NOT_CONNECTED : 0;
        if (sdk != null) {
            for (Callback callback : connection.callbacks) {
                callback.connected(sdk);
            }
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        return AppInfoHelper.getVersionCode(context, packageName);
    }

    /**
     * These static accessors let code outside the instance read its private context, app info,
     * client id, callback binder and latch.
     */
    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static String getClientId(SDKConnection connection) {
        return connection.clientId;
    }

    public static IBinder getCallback(SDKConnection connection) {
        return connection.serviceCallback;
    }

    public static CountDownLatch getConnectLatch(SDKConnection connection) {
        return connection.connectLatch;
    }

    public static void resetConnection(SDKConnection connection) {
        connection.disconnect();
    }

    public synchronized void disconnect() {
        // Unbinds only after a successful bind; an unbind error is logged and the reset below
        // still happens.
        if (bound && serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                Logger.e(MiCommplatform.TAG, "unbind failed: " + e);
            }
        }
        // The state is cleared whether or not unbinding succeeded, so connect will bind anew.
        bound = false;
        service = null;
        connectResult = NOT_CONNECTED;
        loggedIn = false;
    }

    /** The game left the foreground: a pending time-out dialog is no longer needed. */
    public void onPause() {
        // Every callback is told, whether or not a time-out dialog is showing.
        for (Callback callback : callbacks) {
            callback.onTimeoutCanceled();
        }
    }

    public void onLoggedIn() {
        loggedIn = true;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Clears only the bind flag; connect still returns true at once while a service is held.
     */
    public void clearBindState() {
        bound = false;
    }

    public void notifyConnectRefused() {
        // Cleared so that getLastError does not report an older ErrorInfo after a refusal.
        lastError = null;
        Logger.e(MiCommplatform.TAG, "service refused the connection");
        notifyConnectFailed();
    }

    public void notifyConnectFailed() {
        for (Callback callback : callbacks) {
            callback.onConnectFailed();
        }
    }

    public void onConnectError(ErrorInfo info) {
        // Stored before notifying, so callbacks can read it through getLastError.
        lastError = info;
        Logger.e(MiCommplatform.TAG, "connect error " + info.getCode() + ": " + info.getMessage());
        notifyConnectFailed();
    }

    public ErrorInfo getLastError() {
        return lastError;
    }

    /** Told how the connection to the service goes. */
    public interface Callback {
        void connected(IGameCenterSDK sdk);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    /** The binder that the service calls back on: each call carries one message for the player. */
    static final class ServiceCallback extends Binder {
        /**
         * FIRST_CALL_TRANSACTION carries one string, which is queued in SDKMessageManager;
         * returning true marks it handled. Other codes return false, which means not handled.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == FIRST_CALL_TRANSACTION) {
                SDKMessageManager.getInstance().add(data.readString());
                return true;
            }
            return false;
        }
    }
}
