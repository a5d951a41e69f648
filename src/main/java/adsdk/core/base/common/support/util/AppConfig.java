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
    public static Context adInfo;
    public static String currentTimeSeconds;
    public static Handler workerHandler;
    public static Handler resourceCache = new Handler(Looper.getMainLooper());
    public static boolean lastResetTime = true;
    public static boolean loadListener;
    public static boolean imageReady;

    public static void init(Context context) {
        if (AppConfig.adInfo == null) {
            AppConfig.adInfo = (context instanceof Application) ? context : PlaceholderStub.wrapContext(context);
        }
        if (TextUtils.isEmpty(currentTimeSeconds)) {
            currentTimeSeconds = UUID.randomUUID().toString();
        }
        if (adInfo instanceof Application) {
            DeviceInfoClient.register((Application) adInfo);
        }
    }

    public static void setDebug(boolean z) {
        loadListener = z;
        Logger4.setDebug(z);
        NetCacheClient.setDebug(loadListener);
        LandingPageSDK.setDebugOn(loadListener);
    }

    public static void setImageReady(boolean z) {
        imageReady = z;
        NetCacheClient.setImageReady(z);
    }

    public static Context getContext() {
        checkInitialized();
        return adInfo;
    }

    public static Application getApplication() {
        checkInitialized();
        return (Application) (adInfo instanceof Application ? adInfo : adInfo.getApplicationContext());
    }

    public static boolean isLoadListener() {
        return loadListener;
    }

    /** Debug mode: the SDK uses its test server and logs more. */
    public static boolean isEnabled() {
        return loadListener;
    }

    public static boolean isDebugMode() {
        return loadListener;
    }

    public static String getChannel() {
        return channel.resolve.ChannelResolver.obtain().getChannel(getContext());
    }

    public static boolean isImageReady() {
        return imageReady;
    }

    public static String getCurrentTimeSeconds() {
        return currentTimeSeconds;
    }

    public static boolean isLastResetTime() {
        return lastResetTime;
    }

    public static void setLastResetTime(boolean lastResetTime) {
        AppConfig.lastResetTime = lastResetTime;
    }

    public static Handler getResourceCache() {
        return resourceCache;
    }

    // Lazily starts a background thread and returns a handler bound to its looper
    public static Handler getWorkerHandler() {
        checkInitialized();
        if (workerHandler == null) {
            synchronized (AppConfig.class) {
                if (workerHandler == null) {
                    HandlerThread workerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 2) +
                            adInfo.getPackageName());
                    if (!workerThread.isAlive()) {
                        workerThread.start();
                    }
                    workerHandler = new Handler(workerThread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    public static void checkInitialized() {
        if (adInfo == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 235));
        }
    }

}
