/*
 * Gathers app, device and network facts into static fields that other code reads once init has
 * run. init fills them in one pass. It starts a background OaidLoader while cachedValue is empty,
 * then reads build info and network type. Next it takes a persistent UUID from SharedPreferences
 * and derives several encodings of it. Last, it records whether a given package carries the system
 * flag and reads the calling app's version code. Most methods first ask PatchProxy whether to
 * substitute a result and return that result instead of running their body when it does.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.BuildInfo;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.gamecenter.sdk.utils.StringEncoder;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppInfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String buildInfo;
    /**
     * Only read in this class: while it is empty, init schedules an OaidLoader, and nothing here
     * assigns it.
     */
    public static String cachedValue;
    /**
     * These empty defaults stay in place when getDeviceId yields an empty string, since init only
     * derives the values for a non-empty id.
     */
    public static String deviceHash = "";
    public static String deviceId = "";
    public static String deviceMd5 = "";
    public static String deviceToken = "";
    public static String encodedDeviceId = "";
    /**
     * Package name that getHostVersionCode passes to getVersionCode.
     */
    public static String hostPackage = Base64DecryptUtils.decrypt(new byte[0], 74);
    public static String imeiMd5 = "", imeiSha1 = "", imeiSha2 = "", userAgent = "";
    public static String installId = "";
    public static boolean isSystemApp;
    public static String networkType = "";
    public static String signature;
    /**
     * Cache for getChannelId; once it is non-empty, it is returned without touching preferences.
     */
    private static String sChannelId;
    public static String unusedKeyName = Base64DecryptUtils.decrypt(new byte[0], 156);
    /**
     * Stays 0 until init runs, and also when the package lookup fails.
     */
    public static int versionCode = 0;

    private AppInfoHelper() {
    }

    public static void init(Context context) {
        if (PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).a) {
            return;
        }
        // The loader runs on an AppExecutors executor, so init can return before it finishes.
        if (TextUtils.isEmpty(cachedValue)) {
            AppExecutors.a().e().execute(new OaidLoader(context));
        }
        buildInfo = BuildInfo.a();
        networkType = getNetworkType(context);
        // Any Throwable in these steps is swallowed. Fields assigned before the failure keep their
        // new values, the rest keep their old ones, and init still goes on to isSystemApp and
        // versionCode.
        try {
            deviceId = getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                signature = computeSignature(deviceId);
                // One SocketTouch encoding is stored in both encodedDeviceId and deviceToken.
                String touchEncode = touchEncode(deviceId);
                encodedDeviceId = touchEncode;
                deviceToken = touchEncode;
                deviceMd5 = md5(deviceId);
                deviceHash = encode(deviceId);
                installId = getInstallId(context);
            }
        } catch (Throwable ignored) {
        }
        isSystemApp = isSystemApp(context);
        versionCode = getVersionCode(context, context.getPackageName());
    }

    /**
     * Returns the version code of package str, or 0 when it is not installed. From API 28 on, the
     * long code is cast to int, which keeps only the low 32 bits. For example, a long code of
     * 4294967297 (2^32 + 1) becomes 1.
     */
    public static int getVersionCode(Context context, String str) {
        PackageInfo packageInfo;
        PatchProxyResult result = PatchProxy.a(new Object[]{context, str}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.a) {
            return ((Integer) result.b).intValue();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(str, 64);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            return Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
        }
        return 0;
    }

    public static int getHostVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        return result.a ? ((Integer) result.b).intValue() : getVersionCode(context, hostPackage);
    }

    /**
     * Yields null when the package is missing or the lookup throws, because getPackageInfo maps
     * both cases to null.
     */
    public static String getVersionName(Context context, String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context, str}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    /**
     * Catches any Exception, not only NameNotFoundException, and returns null in that case.
     */
    public static PackageInfo getPackageInfo(Context context, String str, int i) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context, str, new Integer(i)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (result.a) {
            return (PackageInfo) result.b;
        }
        try {
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * The input is built as SocketTouch.a(str), followed by a decoded separator and
     * SocketTouch.a("") when that second value is non-empty. The result is MD5.c applied to the
     * bytes of that text in a decoded charset. If encoding str throws, the raw str is used
     * instead. With both parts empty, MD5.c receives zero bytes.
     */
    public static String computeSignature(String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                str = SocketTouch.a(str);
            }
        } catch (Exception ignored) {
        }
        String suffix = SocketTouch.a("");
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(str)) {
            stringBuffer.append(str);
        }
        if (!TextUtils.isEmpty(suffix)) {
            stringBuffer.append(HexDecryptUtils.decrypt(new byte[0], 63));
            stringBuffer.append(suffix);
        }
        try {
            return MD5.c(stringBuffer.toString().getBytes(HexDecryptUtils.decrypt(new byte[0], 140)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5(String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        return result.a ? (String) result.b : MD5.a(str);
    }

    public static String encode(String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        return result.a ? (String) result.b : StringEncoder.a(str);
    }

    private static String touchEncode(String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{str}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        return result.a ? (String) result.b : SocketTouch.a(str);
    }

    /**
     * Tests the FLAG_SYSTEM bit (value 1) of a decoded package name's ApplicationInfo, not of the
     * calling app. It returns false when that package is absent.
     */
    public static boolean isSystemApp(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (result.a) {
            return ((Boolean) result.b).booleanValue();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return (packageManager.getPackageInfo(Base64DecryptUtils.decrypt(new byte[0], 5), 0).applicationInfo.flags & 1) != 0;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    public static String getAppVersionName(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        return result.a ? (String) result.b : getVersionName(context, context.getPackageName());
    }

    /**
     * Resolves the channel in this order: the in-memory cache, then the value stored via
     * ChannelPreference, then ChannelUtil.readChannelId. The value from ChannelUtil is written
     * back to preferences before a decoded default replaces an empty result.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        // The assignment inside the condition loads the stored value into sChannelId, so the
        // second test checks what was just read.
        if (TextUtils.isEmpty(sChannelId) && TextUtils.isEmpty(sChannelId = ChannelPreference.a(context, Base64DecryptUtils.decrypt(new byte[0], 119)))) {
            String readChannelId = ChannelUtil.readChannelId(context);
            ChannelPreference.a(context, HexDecryptUtils.decrypt(new byte[0], 164), readChannelId);
            sChannelId = readChannelId;
            // The empty id read from ChannelUtil is still the value persisted; only the in-memory
            // field gets the default.
            if (TextUtils.isEmpty(readChannelId)) {
                sChannelId = Base64DecryptUtils.decrypt(new byte[0], 162);
            }
        }
        return sChannelId;
    }

    /**
     * Returns an empty string when no active network is connected, or when its type is neither 1
     * (TYPE_WIFI) nor 0 (TYPE_MOBILE). Wi-Fi gets one decoded label, and mobile networks are
     * mapped by subtype.
     */
    public static String getNetworkType(Context context) {
        String typeName;
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[0], 137))).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == 1) {
                return Base64DecryptUtils.decrypt(new byte[0], 238);
            }
            if (activeNetworkInfo.getType() != 0) {
                return "";
            }
            String subtypeName = activeNetworkInfo.getSubtypeName();
            // Logs the subtype name before any mapping is done.
            Logger.e(HexDecryptUtils.decrypt(new byte[0], 162), HexDecryptUtils.decrypt(new byte[0], 135) + subtypeName);
            int subtype = activeNetworkInfo.getSubtype();
            switch (subtype) {
                // GPRS, EDGE, CDMA, 1xRTT and iDEN (1, 2, 4, 7, 11) share one label.
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return Base64DecryptUtils.decrypt(new byte[0], 63);
                // The UMTS, EVDO, HSPA and EHRPD family (3, 5, 6, 8, 9, 10, 12, 14, 15) shares a
                // second label, and LTE (13) has its own.
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    return Base64DecryptUtils.decrypt(new byte[0], 111);
                case 13:
                    return HexDecryptUtils.decrypt(new byte[0], 226);
                default:
                    // An unlisted subtype returns its own name unless that name matches one of
                    // three decoded names, case-insensitively. For example, a subtype named "ABC"
                    // returns "ABC", while a match gets the second group's label.
                    if (!subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[0], 66)) && !subtypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[0], 14)) && !subtypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[0], 198))) {
                        typeName = subtypeName;
                    } else {
                        typeName = Base64DecryptUtils.decrypt(new byte[0], 111);
                    }
                    return typeName;
            }
        } else {
            return "";
        }
    }

    /**
     * Reads the calling app's version name directly and yields an empty string on failure, whereas
     * getAppVersionName yields null.
     */
    private static String readVersionName(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }

    /**
     * Reads the int versionCode field on every API level, while getVersionCode switches to
     * getLongVersionCode from API 28. It returns 0 on failure.
     */
    private static int readVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (result.a) {
            return ((Integer) result.b).intValue();
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
            return 0;
        }
    }

    /**
     * Same store as getDeviceId, but under its own decoded key.
     */
    private static String getInstallId(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        return getOrCreateUuid(context, HexDecryptUtils.decrypt(new byte[0], 150));
    }

    private static String getDeviceId(Context context) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        return result.a ? (String) result.b : getOrCreateUuid(context, Base64DecryptUtils.decrypt(new byte[0], 158));
    }

    /**
     * Ignores context and returns a fixed decoded string.
     */
    private static String getKeyName(Context context) {
        return Base64DecryptUtils.decrypt(new byte[0], 97);
    }

    // Returns the UUID stored under the given key, generating and persisting one on first use.
    private static String getOrCreateUuid(Context context, String str) {
        PatchProxyResult result = PatchProxy.a(new Object[]{context, str}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        // All ids share one private preferences file, so each key's UUID lasts until that file is
        // cleared.
        SharedPreferences sharedPreferences = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[0], 149), 0);
        String string = sharedPreferences.getString(str, null);
        // An empty stored string counts as missing and is overwritten. Because apply writes
        // asynchronously, the new UUID is returned from memory rather than reread.
        if (TextUtils.isEmpty(string)) {
            String uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(str, uuid);
            edit.apply();
            return uuid;
        }
        return string;
    }
}
