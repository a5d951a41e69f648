/*
 * Static helpers of two kinds: a process-wide network switch that four tag-taking gates consult,
 * and read-outs of OS, locale, device, network and region values drawn from Build, Locale,
 * DeviceUtil, NetworkUtils and AppContextProvider.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.common.device.c_2;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.http.NetworkUtils;

import java.util.Locale;

/**
 * Device facts for events and requests, and the network gate: until the host allows network access with
 * {@code OneTrack.setAccessNetworkEnable}, every gate answers that network work is not allowed.
 */
public final class DeviceInfoUtil {

    /**
     * The switch is volatile, so a change made by setNetworkAllowed on one thread is seen by gates
     * called on other threads. It is false until set.
     */
    private static volatile boolean networkAllowed;

    private DeviceInfoUtil() {
    }

    public static void setNetworkAllowed(boolean allowed) {
        networkAllowed = allowed;
    }

    public static boolean isBlocked(String tag) {
        // Each of the four gates ignores its tag and returns the inverse of the switch: true while
        // network use is off, and false once it is allowed.
        return !networkAllowed;
    }

    public static boolean isEnabled(String tag) {
        // Returns the same value as isBlocked, so true here also means network use is off.
        return !networkAllowed;
    }

    public static boolean isForeignChip(String tag) {
        return !networkAllowed;
    }

    public static boolean isRestricted(String tag) {
        return !networkAllowed;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getClientFlag() {
        return AppContextProvider.getClientInfo();
    }

    public static String getDevice() {
        return DeviceUtil.getDeviceCodename();
    }

    public static String getDeviceName() {
        return DeviceUtil.getDeviceName();
    }

    public static String getModel() {
        return DeviceUtil.getDeviceModel();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocaleFlag() {
        return Locale.getDefault().toString();
    }

    public static String getNetwork() {
        return NetworkUtils.getNetType(AppContextProvider.getContext()).toString();
    }

    /** The device's region property, else the locale's country. */
    public static String getRegion() {
        String region = DeviceUtil.getRegionProp();
        // An empty region property falls back to the default locale's country; for example, ""
        // with locale en_US gives "US".
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getRegionFlag() {
        return getRegion();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static boolean useSystemRegion() {
        return true;
    }

    public static boolean isInternationalRegion() {
        // The comparison ignores case, so "cn" counts as CN. Any other value, including an empty
        // one, is treated as international.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isInternational() {
        return isInternationalRegion();
    }

    /** Whether the system id provider is present. */
    public static boolean isSupported() {
        return c_2.a();
    }
}
