/*
 * Static holder filled by init, which keeps the application context and the app id. The
 * context-based methods fail with a NullPointerException if init has not run. It also derives the
 * process name and a client header string from the package manager and build info.
 */
package com.xiaomi.onetrack.event2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

/** The tracker's application context and the app facts that go with every request. */
public final class AppContextProvider {

    private static final String SDK_VERSION = "1.0.0";

    private static Context context;
    private static String appId = "";

    private AppContextProvider() {
    }

    public static void init(Context ctx, String id) {
        // Keeping the application context rather than the passed one avoids holding an activity
        // for the life of the process.
        context = ctx.getApplicationContext();
        // A null id is stored as "", so getAppId never returns null, even before init.
        appId = id == null ? "" : id;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getProcessName() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Looks for this process's pid among the running app processes. With no match or
                // no list, the package name is returned instead.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** The client header: package, version, SDK and Android release. */
    public static String getClientInfo() {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the lookup fails the version stays "", which gives e.g. "app.pkg/ onetrack/1.0.0
            // Android/13". A null versionName is concatenated as "null".
            version = info.versionName;
        } catch (Exception ignored) {
        }
        return getPackageName() + "/" + version + " onetrack/" + SDK_VERSION + " Android/" + Build.VERSION.RELEASE;
    }
}
