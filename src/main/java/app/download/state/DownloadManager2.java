/*
 * Holds the download tracking state for the app and connects listeners to the broadcast receivers.
 * The first registerListener call registers a DownloadReceiver on the application context, then
 * registers the ReceiverRegistry package receiver on a background handler thread. Every call adds
 * the listener to that receiver's list. DownloadReceiver writes statesByPackage through
 * getInstance(), so both classes share the one DownloadState map held here. unregisterListener
 * only takes listeners out of the list.
 */
package app.download.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import app.download.receiver.DownloadReceiver;
import app.launcher.AppContext;
import app.launcher.Logger2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {
    public static ConcurrentHashMap<String, String> installedPackages = new ConcurrentHashMap<>();
    /**
     * The lazily created singleton, set by getInstance; DownloadReceiver reaches the shared state
     * only through it.
     */
    public static DownloadManager2 instance = null;
    /**
     * Set once the first registerListener call has registered both receivers; no shown code resets
     * it, so registration happens at most once per instance.
     */
    public boolean registered = false;
    public DownloadReceiver receiver;
    /**
     * Maps a package name to its latest DownloadState; entries are added, changed and removed only
     * by DownloadReceiver.
     */
    public HashMap<String, DownloadState> statesByPackage = new HashMap<>();
    public Context appContext = AppContext.getContext();

    /**
     * Uses double-checked locking: the unsynchronized check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * The first call does the broadcast registration and later calls skip it; every call then
     * appends a non-null listener to the receiver created on the first call.
     */
    public void registerListener(DownloadListener downloadListener) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 63));
        if (!this.registered) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 24));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 40));
            this.receiver = new DownloadReceiver();
            // Registers on the context captured when this object was built, so download broadcasts
            // reach the receiver for as long as that context lives.
            this.appContext.registerReceiver(this.receiver, intentFilter);
            this.registered = true;
            // Creates the registry singleton with the same double-checked pattern as getInstance
            // before its package receiver is read below.
            if (ReceiverRegistry.instance == null) {
                synchronized (ReceiverRegistry.class) {
                    if (ReceiverRegistry.instance == null) {
                        ReceiverRegistry.instance = new ReceiverRegistry();
                    }
                }
            }
            ReceiverRegistry registry = ReceiverRegistry.instance;
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 84));
            // With a data scheme set, the filter only matches broadcasts whose data URI uses that
            // scheme.
            packageFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 98));
            Context context = AppContext.getContext();
            BroadcastReceiver packageReceiver = registry.packageReceiver;
            // Checked before the handler thread is started, so a missing AppContext.context throws
            // here rather than failing later inside getPackageName().
            if (AppContext.context == null) {
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 40));
            }
            // Lazily create the background handler that delivers the package broadcasts
            if (AppContext.handler == null) {
                synchronized (AppContext.class) {
                    if (AppContext.handler == null) {
                        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 155)
                                + AppContext.context.getPackageName());
                        // A thread can only be started once; the isAlive check guards start() on
                        // this freshly built thread.
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        AppContext.handler = new Handler(thread.getLooper());
                    }
                }
            }
            // Passing the handler makes the package receiver's onReceive run on the background
            // thread's looper instead of the main thread.
            context.registerReceiver(packageReceiver, packageFilter, null, AppContext.handler);
        }
        DownloadReceiver downloadReceiver = this.receiver;
        // A null listener is ignored, but the first call still registers both receivers.
        if (downloadListener != null) {
            downloadReceiver.listeners.add(downloadListener);
        }
    }

    /**
     * Removes the listener only from the list; both broadcast receivers stay registered and
     * registered stays true, so a later registerListener just adds to the same list.
     */
    public void unregisterListener(DownloadListener downloadListener) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 212));
        try {
            if (this.receiver != null) {
                this.receiver.listeners.remove(downloadListener);
            }
        } catch (Exception e) {
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 98), e);
        }
    }
}
