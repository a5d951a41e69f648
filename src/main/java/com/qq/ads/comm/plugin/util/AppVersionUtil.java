/*
 * Looks up an installed app's version name through PackageManager. Each failure path is reported
 * to ReportManager as event 100192 with its own code from 1 to 5, which marks the step that
 * failed. getSampledVersionName reads a sampling rate from config, defaulting to 1000, and queries
 * a fixed package name. Only the not-found failure, code 5, is sampled. Codes 1 to 4 are reported
 * every time they occur.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.Random;

public class AppVersionUtil {

    public static String getSampledVersionName() {
        SdkContext c = SdkContext.getInstance();
        int sample = c.getConfigManager().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 198), 1000);
        // The config default is 1000. It is later compared with a random value in [0, 10000), so
        // by default about 10% of not-found cases are reported. A value of 10000 or more reports
        // all of them, and 0 or less reports none.
        return getVersionName(Base64DecryptUtils.decrypt(new byte[]{}, 165), sample);
    }

    public static String getVersionName(String pkgName, int sample) {
        ReportParams p = new ReportParams();

        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 120));
            ReportManager.report(100192, null, 1, p);
            return null;
        }
        // The package name is added only after the empty check, so a code 1 report carries no
        // package name while codes 2 to 5 do.
        p.put(HexDecryptUtils.decrypt(new byte[]{}, 131), pkgName);
        Context context = SdkContext.getInstance().getContext();

        if (context == null) {
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 181) + pkgName);
            ReportManager.report(100192, null, 2, p);
            return null;
        }
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 47) + pkgName);
                ReportManager.report(100192, null, 3, p);
                return null;
            }
            // Flags 0 ask for no extra package data, since only versionName is read. The returned
            // versionName can itself be null.
            PackageInfo pkg = pm.getPackageInfo(pkgName, 0);
            if (pkg != null) {
                versionName = pkg.versionName;
                return versionName;
            } else {
                LogUtil.d(HexDecryptUtils.decrypt(new byte[]{}, 60) + pkgName);
                ReportManager.report(100192, null, 4, p);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            String errorMsg = e.toString();
            LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 152), errorMsg);
            Random random = new Random();
            int randomInt = random.nextInt(10000);
            if (randomInt < sample) {
                ReportManager.report(100192, null, 5, p);
            }
            return null;
        }

    }

}
