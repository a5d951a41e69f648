/*
 * Starts the SDK: initWithConfig runs its synchronous setup on the calling thread, then queues
 * core module work on the IO executor and defers user agent collection to the main thread's first
 * idle moment. Core module init collects identifiers only with privacy consent and a permitting
 * setting, cleans the cache when running in the host package, and starts prefetching, reporting
 * and scheduling. The user agent step saves the system user agent when it can get one and then
 * decides whether the app info report is forced or left to a setting.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.admanager.AdManager;
import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.appreport.ReportRequest;
import com.qq.e.comm.plugin.appreport.ReportRequestBuilder;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.identifier.IdentifierType;
import com.qq.e.comm.plugin.identifier.provider.AllIdProvider;
import com.qq.e.comm.plugin.prefetch.PrefetchManager;
import com.qq.e.comm.plugin.registry.ServiceRegistry;
import com.qq.e.comm.plugin.scheduler.ReportScheduler;
import com.qq.e.comm.plugin.service.ServiceManager;
import com.qq.e.comm.plugin.stat.launch.AppStartReporter;

import org.json.JSONObject;

public class SdkInitHelper {

    public static void initCore(Context context) {
        initCoreModules(context);
    }

    public static void initWithConfig(final Context context, JSONObject config) {
        // Runs first because later steps such as registerLifecycle read the settings it sets up.
        SdkContext.getInstance().init(context, config);

        ServiceManager.getInstance().flush();

        registerLifecycle(context);

        AppForegroundMonitor.getInstance().attach(context);

        StartupHelper.init(context);

        final String init = IdentifierType.IMEI.getProvider().getId(context);

        SamplingManager.getInstance().recordSample(init);

        AdManager.init();

        CrashHandler.scheduleCrashCheck();

        // Failures in background init are swallowed so the IO task ends quietly.
        ThreadPool.IO_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    initCore(context);
                } catch (Throwable throwable) {
                }
            }
        });

        // Posting to the main thread makes Looper.myQueue return the main queue; returning false
        // removes the idle handler after one run.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                MessageQueue queue = Looper.myQueue();
                queue.addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            initUserAgent(context);
                        } catch (Throwable throwable) {
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * A true p forces the report; otherwise a setting, defaulting to 1, decides. Only a forced
     * report saves its payload to the config store before sending, and any error is ignored.
     */
    public static void reportAppInfo(Context context, boolean p) {
        boolean should = false;
        should = p;
        if (!should) {
            if (SdkContext.getInstance().getSettings()
                    .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 88), 1) == 1) {
                should = true;
            }
        }
        if (should) {
            try {
                ReportRequestBuilder builder = new ReportRequestBuilder(context);
                ReportRequest request = builder.build();
                if (p) {
                    SdkContext.getInstance().getConfigStore().save(request.getPayload());
                }
                request.send();
            } catch (Throwable t) {
            }
        }
    }

    public static void initUserAgent(Context context) {
        collectUserAgent(context);
    }

    public static void startTask(Context context) {
        // Cache cleaning runs only when AppInfoUtil identifies the host package.
        if (AppInfoUtil.isHostPackage(context)) {
            CacheCleaner cacheCleaner = new CacheCleaner();
            cacheCleaner.cleanCache();
        }
    }

    /**
     * Returns early without privacy consent; with consent, identifiers are collected while the
     * setting keeps its default of 1.
     */
    public static void initPrivacyAllowed(Context context) {
        if (!GlobalSetting.isAgreePrivacyStrategy()) {
            return;
        }
        if (SdkContext.getInstance().getSettings()
                .getInt(HexDecryptUtils.decrypt(new byte[]{}, 120), 1) == 1) {
            ((AllIdProvider) IdentifierType.ALLID.getProvider()).collectIds(context, false);
        }
    }

    public static void initCoreModules(Context context) {
        initPrivacyAllowed(context);
        startTask(context);
        AppStartReporter.report(context);
        PrefetchManager.getInstance().start();
        ServiceRegistry.init();

        ErrorReporter.getInstance().clear();

        ReportScheduler.getInstance().start();

        AdUtils.reportTargetSdkIssue(context);

        InstallReporter.reportInstalledApps(context);
    }

    /**
     * In plus mode on API 17 or later, a non-empty system user agent is saved and clears p, so
     * reportAppInfo falls back to its setting. Example: plus mode on API 16 leaves s null and p
     * true, forcing the report and saving its payload. ApkManager is refreshed in every case.
     */
    public static void collectUserAgent(Context context) {
        String s = null;
        boolean p = ConfigFlags.isPlusMode();
        if (p) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                s = WebSettings.getDefaultUserAgent(context); // 获取当前系统的UA
            }
            if (!TextUtils.isEmpty(s)) {
                p = false;
                SdkContext.getInstance().getConfigStore().save(s);
            }
        }

        reportAppInfo(context, p);
        ApkManager.getInstance().refresh();
    }

    /**
     * Registers ActivityLifecycleTracker only for a non-null context, a setting switched on (its
     * default 0 means off), and an application context that is an Application.
     */
    public static void registerLifecycle(Context context) {
        if (context == null) {
            return;
        }
        if (SdkContext.getInstance().getSettings()
                .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 232), 0) == 0) {
            return;
        }
        if (!(context.getApplicationContext() instanceof Application)) {
            return;
        }
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
    }
}
