/*
 * Caches the installed package's version code and version name in static fields, saves them
 * through FileUtils, and compares them with the saved values. adInfo(Context) fills both fields on
 * its first successful call, and later calls return the cached code. persistInfo calls it before
 * it reads resourceCache, and shouldUpdate calls it before it compares.
 */
package app.util.base.model.classtable.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.common.util.system.support.FileUtils;

public class AppInfoHelper {

    /**
     * App当前的版本号
     */
    public static long adInfo = -1;
    /**
     * Holds the package's versionName once adInfo has loaded it, and is empty until then.
     */
    public static String resourceCache = "";

    /**
     * 保存App的版本号
     */
    public static void persistInfo(Context context) {
        long versionCode = adInfo(context);
        FileUtils.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 124), "", versionCode);
        String cache = resourceCache;

        FileUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 13), "", cache);
    }

    /**
     * 读取App的版本号
     */
    public static long adInfo(Context context) {
        // A value of -1 means the code is not loaded yet; the failure path sets -1 again, so the
        // next call retries the lookup.
        if (adInfo == -1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // From API 28, getLongVersionCode returns the full 64-bit code; older releases
                // only have the int versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    adInfo = packageInfo.getLongVersionCode();
                } else {
                    adInfo = packageInfo.versionCode;
                }
                resourceCache = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                adInfo = -1;
            }
        }

        return adInfo;
    }

    /**
     * 当App的版本号或版本名与保存的不同（或尚未保存）时返回true
     */
    public static boolean shouldUpdate(Context context) {
        // If either saved entry is absent, this returns true before any package lookup is done.
        if (!FileUtils.contains(HexDecryptUtils.decrypt(new byte[]{}, 155), "")) return true;
        if (!FileUtils.contains(HexDecryptUtils.decrypt(new byte[]{}, 91), "")) return true;

        long adInfo = adInfo(context);
        long save = FileUtils.getLong(HexDecryptUtils.decrypt(new byte[]{}, 114), "", -1L);
        String sCache = FileUtils.getString(HexDecryptUtils.decrypt(new byte[]{}, 13), "", "");

        // Returns true if either value differs, for example a saved code of 5 against a current
        // code of 6.
        return adInfo != save || !resourceCache.equals(sCache);
    }
}
