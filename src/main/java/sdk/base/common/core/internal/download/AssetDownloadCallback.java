/*
 * Listens for status broadcasts and keeps only those whose queue-id extra matches the resource
 * string given at construction. It relays each kept status to the AdResponse set through
 * setAdInfo. onReceive filters on the delivering thread, then hands the extras to the worker
 * executor, where a numeric status code picks one notify method. Each notify method logs, then
 * calls the matching AdResponse callback only while adInfo is non-null, so setAdInfo must come
 * before broadcasts arrive for callbacks to reach anything.
 */
package sdk.base.common.core.internal.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.internal.ads.core.module.util.AppExecutors2;

public class AssetDownloadCallback extends BroadcastReceiver {
    /** The status broadcasts' action (a hidden string). */
    public static final String ACTION = Base64DecryptUtils.decrypt(new byte[]{}, 73);

    /**
     * Matched with TextUtils.equals against the queue-id extra, so a null resourceCache accepts
     * only intents that lack that extra.
     */
    public String resourceCache;
    /**
     * Target of every callback; while null, notifications are only logged.
     */
    public AdResponse adInfo;

    public AssetDownloadCallback(String resource) {
        this.resourceCache = resource;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and empty actions are dropped before the action comparison.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (!ACTION.equals(action)) {
            return;
        }
        String queueId = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 183));
        // Broadcasts for other queue ids are ignored, so several receivers can share the same
        // action.
        if (!TextUtils.equals(resourceCache, queueId)) {
            return;
        }
        // Extras are read and callbacks run on a worker thread, not on the thread that delivered
        // the broadcast.
        AppExecutors2.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
            // A missing status extra reads as Integer.MIN_VALUE and matches no branch, so only the
            // log entry results; a missing brand is passed on unchanged for codes -3 and -2.
            int errorCode = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 180), Integer.MIN_VALUE);
            int dataPos = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 132), Integer.MIN_VALUE);
            int brand = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 3), Integer.MIN_VALUE);
                Object[] rawAttrs = new Object[]{};
                Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 209), rawAttrs);
                // For example, code -2 with brand 40 calls notifyProgress(40). Code 5 depends on
                // brand: -3 clears the listener, -2 reports dataPos as the error, and any other
                // brand does nothing.
                if (errorCode == -8) {
                    notifyDownloadStart();
                } else if (errorCode == -3) {
                    notifyInstallProgress(brand);
                } else if (errorCode == -2) {
                    notifyProgress(brand);
                } else if (errorCode == 1) {
                    notifyCancel();
                } else if (errorCode == 2) {
                    notifyComplete();
                } else if (errorCode == 3) {
                    notifyInstallStart();
                } else if (errorCode == 4) {
                    notifyInstallSuccess();
                } else if (errorCode == 5) {
                    if (brand == -3) {
                        clearListener();
                    } else if (brand == -2) {
                        notifyError(dataPos);
                    }
                }
            }
        });
    }

    public void setAdInfo(AdResponse adInfo) {
        // A null argument keeps the previous adInfo; releaseAdInfo is the way to clear it.
        if (adInfo == null) {
            return;
        }
        this.adInfo = adInfo;
    }

    /**
     * Removes only adInfo's listener and keeps adInfo itself, so later notify calls still reach
     * it.
     */
    public final void clearListener() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(
                new byte[]{}, 39));
        if (adInfo != null) {
            adInfo.setListener(null);
        }
    }


    public final void notifyError(int errorCode) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 58));
        if (adInfo != null) {
            // The code passed here is the dataPos extra from onReceive; the first argument is
            // always null.
            adInfo.onError(null, errorCode);
        }
    }

    public final void notifyCancel() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 72));
        if (adInfo != null) {
            adInfo.onCancel(null);
        }
    }

    public final void notifyDownloadStart() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(
                new byte[]{}, 123));
        if (adInfo != null) {
            adInfo.onDownloadStart();
        }
    }

    public final void notifyComplete() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(
                new byte[]{}, 39));
        if (adInfo != null) {
            // Both arguments are null, so completion carries no data from the broadcast.
            adInfo.onComplete(null, null);
        }
    }


    /**
     * Receives the brand extra unscaled when the status code is -2.
     */
    public final void notifyProgress(int progress) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 44));
        if (adInfo != null) {
            adInfo.onProgress(null, progress);
        }
    }


    /**
     * After this, every notify method only logs.
     */
    public void releaseAdInfo() {
        adInfo = null;
    }

    public final void notifyInstallStart() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(
                new byte[]{}, 16));
        if (adInfo != null) {
            adInfo.onInstallStart();
        }
    }


    public final void notifyInstallSuccess() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(
                new byte[]{}, 82));
        if (adInfo != null) {
            adInfo.onInstallSuccess();
        }
    }

    /**
     * Receives the brand extra when the status code is -3.
     */
    public final void notifyInstallProgress(int progress) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(
                new byte[]{}, 135));
        if (adInfo != null) {
            adInfo.onInstallProgress(progress);
        }
    }
}
