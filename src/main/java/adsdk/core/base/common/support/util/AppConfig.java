/*
 * Holds process-wide SDK state in static fields: the context, a per-process session id, the debug
 * and image-ready flags, and the main and worker handlers. init must run before getContext,
 * getApplication, getChannel or getWorkerHandler. Each of these calls checkInitialized, which
 * throws IllegalStateException while context is null. The flag setters store the value here and
 * also pass it to the logging, network cache and landing page components, so all of them share one
 * setting.
 */
package adsdk.core.base.common.support.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import java.util.UUID;

import adsdk.core.base.common.support.app.DeviceInfoClient;
import adsdk.core.base.common.support.util.net.NetCacheClient;
import adsdk.core.base.common.support.util.system.PlaceholderStub;

public final class AppConfig {
    public static Context context;
    public static String sessionId;
    public static Handler workerHandler;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as true and changes only through setLastResetTime.
     */
    public static boolean lastResetTime = true;
    public static boolean debug;
    public static boolean imageReady;

    public static void init(Context context) {
        if (AppConfig.context == null) {
            // Set only while context is still null, so later init calls leave the stored context
            // unchanged. A non-Application context is stored only after it passes through
            // PlaceholderStub.wrapContext.
            AppConfig.context = (context instanceof Application) ? context : PlaceholderStub.wrapContext(context);
        }
        if (TextUtils.isEmpty(sessionId)) {
            // Generated once; a non-empty id survives repeated init calls, so it stays the same
            // for the whole process.
            sessionId = UUID.randomUUID().toString();
        }
        // Runs on every init call whose stored context is an Application instance, not only on the
        // first call.
        if (AppConfig.context instanceof Application) {
            DeviceInfoClient.register((Application) AppConfig.context);
        }
    }

    public static void setDebug(boolean z) {
        debug = z;
        Logger4.setDebug(z);
        NetCacheClient.setDebug(debug);
        LandingPageSDK.setDebugOn(debug);
    }

    public static void setImageReady(boolean z) {
        imageReady = z;
        NetCacheClient.setImageReady(z);
    }

    public static Context getContext() {
        checkInitialized();
        return context;
    }

    public static Application getApplication() {
        checkInitialized();
        // Returns the stored context if it is already an Application; otherwise it casts its
        // application context, and that cast throws ClassCastException if the result is not an
        // Application.
        return (Application) (context instanceof Application ? context : context.getApplicationContext());
    }

    public static boolean isDebug() {
        return debug;
    }

    /** Debug mode: the SDK uses its test server and logs more. */
    public static boolean isEnabled() {
        return debug;
    }

    /**
     * Returns the same flag as isDebug and isEnabled.
     */
    public static boolean isDebugMode() {
        return debug;
    }

    public static String getChannel() {
        // Resolved on each call through ChannelResolver with the initialized context; it throws
        // via getContext if init has not run.
        return channel.resolve.ChannelResolver.obtain().getChannel(getContext());
    }

    public static boolean isImageReady() {
        return imageReady;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static boolean isLastResetTime() {
        return lastResetTime;
    }

    public static void setLastResetTime(boolean lastResetTime) {
        AppConfig.lastResetTime = lastResetTime;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    // Lazily starts a background thread and returns a handler bound to its looper
    public static Handler getWorkerHandler() {
        checkInitialized();
        if (workerHandler == null) {
            synchronized (AppConfig.class) {
                if (workerHandler == null) {
                    // The class lock makes concurrent first callers create only one thread. The
                    // thread name is a string from Base64DecryptUtils followed by the package
                    // name.
                    HandlerThread workerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 2) +
                            context.getPackageName());
                    if (!workerThread.isAlive()) {
                        workerThread.start();
                    }
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is bound to a live looper when it is assigned.
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    public static void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 235));
        }
    }

}
