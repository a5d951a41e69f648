package com.device.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.onetrack.util.DeviceUtil;

import java.util.UUID;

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

    /** A UUID made from the Android id. */
    public static String getDeviceId() {
        return UUID.nameUUIDFromBytes(getLocalDeviceId().getBytes()).toString();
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
}
