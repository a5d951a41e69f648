/*
 * Each download and install callback from the receiver is passed to the listener only when one is
 * set; otherwise it is dropped. Download and install progress both go to onAdProgress, a cancel
 * goes to onAdClosed, completion to onAdLoaded, and an error to onFailed with its code. init may
 * run more than once: it unregisters the previous receiver before registering a new one, so a
 * controller holds at most one.
 */
package app.sdk.core.ads.mimo.install;

import android.content.Context;
import android.content.IntentFilter;

import sdk.base.common.core.internal.download.AssetDownloadCallback;

/**
 * The install controller of one ad's app: {@link #init} registers the download status receiver for the app's
 * package, and the receiver's callbacks go on to the listener.
 */
public class ActivityUtils implements sdk.base.common.core.internal.download.AdResponse {
    public final Context context;
    public AdResponse listener;
    public boolean initialized;
    public String actionUrl;
    public AssetDownloadCallback receiver;

    public ActivityUtils(Context context) {
        // Keeps the application context, so registering the receiver does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setListener(AdResponse listener) {
        this.listener = listener;
    }

    public void init(String actionUrl, String packageName) {
        this.actionUrl = actionUrl;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new AssetDownloadCallback(packageName);
        // Makes this controller the target of the receiver's callbacks before registration, so
        // every broadcast the receiver gets has somewhere to go.
        receiver.setAdInfo(this);
        // Registered as exported, so broadcasts of this action sent by other apps also reach the
        // receiver.
        context.registerReceiver(receiver, new IntentFilter(AssetDownloadCallback.ACTION), Context.RECEIVER_EXPORTED);
        initialized = true;
    }

    @Override
    public void onDownloadStart() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void onProgress(String packageName, int progress) {
        if (listener != null) {
            listener.onAdProgress(this, progress);
        }
    }

    @Override
    public void onCancel(String packageName) {
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    @Override
    public void onComplete(String packageName, String path) {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    public void onError(String packageName, int errorCode) {
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }

    @Override
    public void onInstallStart() {
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    @Override
    public void onInstallProgress(int progress) {
        if (listener != null) {
            listener.onAdProgress(this, progress);
        }
    }

    @Override
    public void onInstallSuccess() {
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }
}
