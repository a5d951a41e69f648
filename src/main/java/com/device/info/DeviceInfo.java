package com.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.onetrack.util.DeviceUtil;

import java.util.UUID;

import app.common.util.system.support.PrefsStore;
import app.launcher.AppContext;
import sdk.core.base.base.config.AdConfig;

/** The device's ids and state for analytics events, read from the system through the app's context. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** The Android id. */
    public static String getLocalDeviceId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The app's device id (a UUID made from the device's ids and kept in the prefs), once the user has agreed. */
    public static String getDeviceId() {
        return app.sdk.core.device.id.PlaceholderStub.getInstance().getDeviceId();
    }

    public static String getHashedDeviceId() {
        return MD5.a(getLocalDeviceId());
    }

    public static int getIdHashInt() {
        return getLocalDeviceId().hashCode();
    }

    /** The IMEI, or "" without the permission or a phone. */
    public static String getStoredDeviceId() {
        try {
            String imei = ((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The advertising id, or "" without the service. */
    public static String getSecondaryDeviceId() {
        return DeviceUtil.GAIDClient.getAdvertisingId(AppContext.getContext());
    }

    public static String getSecondaryId() {
        return getSecondaryDeviceId();
    }

    /** The app's channel code. */
    public static String getAppIdentifier() {
        return AdConfig.getInstance().getChannelCode();
    }

    public static String getWifiSsid() {
        WifiInfo info = ((WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static int getMusicVolume() {
        return ((AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** How the device is charged ({@link BatteryManager#EXTRA_PLUGGED}; 0 on battery). */
    public static int getChargeSource() {
        Intent battery = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static int getBatteryLevel() {
        return ((BatteryManager) AppContext.getContext().getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** The id that the system keeps for the app: the Android id. */
    public static String getCachedDeviceId() {
        return getLocalDeviceId();
    }

    /** The serial number that older systems hand out freely. */
    @SuppressWarnings("deprecation")
    public static String getStoredIdentity() {
        return Build.SERIAL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getImei() {
        return getStoredDeviceId();
    }

    /** A random UUID made once and kept in the prefs. */
    public static String getOrCreateUuidBase() {
        String uuid = PrefsStore.getString("device_uuid_base", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PrefsStore.putString("device_uuid_base", uuid);
        }
        return uuid;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** A system property, read through {@code android.os.SystemProperties}; "" when it can't be read. */
    public static String getSystemProperty(String name) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    public static String getSerialNumberViaReflection() {
        return getSystemProperty("ro.serialno");
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** When the device started, in milliseconds since the epoch. */
    public static String getBootTime() {
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }
}
