/*
 * Builds a string of the configured app IDs whose packages are installed on the device.
 * getInstalledApps reads an ID-to-package list from the SDK config, parseAppIdMap turns it into a
 * map, and joinInstalledIds keeps only the installed entries. The result is cached together with
 * the config string it came from and reused while that string stays the same.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.install.ApkInstallChecker;
import com.qq.e.comm.plugin.core.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppsHelper {
    // 缓存拼装后的结果
    public static volatile String installedAppsCache = null;
    // 用于检测数据源是否发生变化
    public static volatile String installedAppsKey = null;

    /**
     * 获取已安装应用 id 的拼装字符串，结果按配置缓存。
     */
    public static String getInstalledApps() {
        try {
            Context ctx = SdkContext.getInstance().getContext();
            String fullPkgConfig = SdkContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 110));

            if (!TextUtils.isEmpty(fullPkgConfig)) {
                if (installedAppsKey != null && installedAppsKey.equals(fullPkgConfig)) {
                    // 数据源未变，直接返回缓存结果
                    Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 172), new Object[0]);
                    // Only the config string is compared, so the cached result is returned even if
                    // the set of installed apps has changed since it was built.
                    return installedAppsCache;
                }
                if (ctx != null && !TextUtils.isEmpty(fullPkgConfig)) {
                    // 构建 id -> pkg 的映射
                    Map<Integer, String> idToPkg = parseAppIdMap(fullPkgConfig.split(HexDecryptUtils.decrypt(new byte[]{}, 224)));

                    String installedApps = joinInstalledIds(ctx, idToPkg);
                    // The cache is written before the key. A thread that sees the new key through
                    // the volatile field therefore also sees the matching result.
                    installedAppsCache = installedApps;
                    installedAppsKey = fullPkgConfig;

                    return installedApps;
                }
            }
        } catch (Throwable e) {
        }

        // Reached when the config is empty, the context is null or any Throwable is thrown;
        // nothing is cached in these cases.
        return "";
    }

    public static String joinInstalledIds(Context ctx, Map<Integer, String> idToPkg) {
        StringBuilder rs = new StringBuilder();

        // 仅当 APK 已安装时拼入 id
        for (Map.Entry<Integer, String> entry : idToPkg.entrySet()) {
            if (ApkInstallChecker.isInstalled(ctx, entry.getValue())) {
                rs.append(Base64DecryptUtils.decrypt(new byte[]{}, 17)).append(entry.getKey());
            }
        }
        // Each ID is preceded by the separator, and the first character is then dropped. Iterating
        // a HashMap means the IDs come out in no fixed order.
        return rs.length() > 1 ? rs.substring(1) : "";
    }

    // 将每项拆成 id->pkg
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> parseAppIdMap(String[] pkgIdAndSchemesPairs) {
        Map<Integer, String> idToPkg = new HashMap<>();

        for (String pair : pkgIdAndSchemesPairs) {
            if (TextUtils.isEmpty(pair)) continue;
            String[] parts = pair.split(Base64DecryptUtils.decrypt(new byte[]{}, 246));
            // Entries without exactly two parts are skipped, and so are non-integer IDs below. A
            // repeated ID keeps the last package.
            if (parts.length != 2) continue;
            try {
                int id = Integer.parseInt(parts[0]);
                String pkg = parts[1];
                idToPkg.put(id, pkg);
            } catch (Throwable ignore) {
            }
        }

        return idToPkg;
    }
}
