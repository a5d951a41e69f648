/*
 * Answers whether a package is installed and caches each answer per package name in one shared map
 * until refresh clears it. getStatus uses the plugin's app context.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Install states of the apps that ads offer: 1 installed, 0 not. */
public class ApkManager {

    private static final ApkManager INSTANCE = new ApkManager();

    private final Map<String, Integer> states = new ConcurrentHashMap<>();

    public static ApkManager getInstance() {
        return INSTANCE;
    }

    public int getStatus(String packageName) {
        return getInstallStatus(SdkContext.getInstance().getContext(), packageName);
    }

    public int getInstallStatus(Context context, String packageName) {
        // A null name gives 0 without being cached, because ConcurrentHashMap rejects null keys.
        if (packageName == null) {
            return 0;
        }
        Integer state = states.get(packageName);
        // Concurrent first calls for the same package may each run the check, and the last put
        // wins.
        if (state == null) {
            state = ApkInstallChecker.isInstalled(context, packageName) ? 1 : 0;
            states.put(packageName, state);
        }
        return state;
    }

    /** Forgets the known states, so that installs and removals since are seen. */
    public void refresh() {
        states.clear();
    }
}
