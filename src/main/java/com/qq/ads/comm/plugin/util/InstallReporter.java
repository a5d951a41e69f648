/*
 * Sends two kinds of events through ReportManager. EVENT_INSTALLED_APPS carries the installed-app
 * list from InstalledAppsHelper. EVENT_APP_AUTO carries a package name with the slot's ad type and
 * a placement id.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

/** Reports which of the configured apps are installed, and the app events that ads open by themselves. */
public class InstallReporter {

    public static final int EVENT_INSTALLED_APPS = 2020030;
    public static final int EVENT_APP_AUTO = 2020031;

    public static void reportInstalledApps(Context context) {
        String installed = InstalledAppsHelper.getInstalledApps();
        // Nothing is reported when the helper returns null or an empty string.
        if (!TextUtils.isEmpty(installed)) {
            ReportManager.report(EVENT_INSTALLED_APPS, null, null, new ReportParams().put("apps", installed));
        }
    }

    public static void reportAppEventAuto(Context context, String packageName, AdSlot slot, String placementId) {
        // slot must be non-null, since its ad type is read. The placement id comes from the
        // separate argument, not from the slot.
        ReportManager.report(EVENT_APP_AUTO, new AdEvent2().setPosId(placementId).setAdType(slot.getAdType()), null,
                new ReportParams().put("package", packageName));
    }
}
