/*
 * Holds an app id and Context and hands the SDK its configuration: a server URL chosen by debug
 * mode, a channel name, a map of base request parameters built from app and device data, and get,
 * save and remove helpers over a private SharedPreferences file. Each method except
 * getSessionToken and getChannelName first offers its call to PatchProxy with its own method
 * index, and returns the patched result without running its body when isSupported is set.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.robust.ServiceConfig;

import java.util.HashMap;

public class AccountPrefs implements ServiceConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String appId;

    public final Context appContext;

    public AccountPrefs(String appId, Context context) {
        this.appId = appId;
        appContext = context;
    }

    @Override
    public String getServerUrl() {
        // A supported proxy result replaces the normal return value, so the debug check below is
        // skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // DebugUtils.isDebug() alone picks which of the two decoded strings is returned, so debug
        // and release builds reach different servers.
        return DebugUtils.isDebug() ? Base64DecryptUtils.decrypt(new byte[]{}, 205) : Base64DecryptUtils.decrypt(new byte[]{}, 136);
    }

    @Override
    public String getSessionToken() {
        // Always null, so anything reading a token from this config gets none.
        return null;
    }

    @Override
    public String getChannelName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 161);
    }

    @Override
    public HashMap<String, String> getBaseParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        // Capacity 8 matches the eight entries put below.
        HashMap<String, String> hashMap = new HashMap<String, String>(8);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 79), getChannelName());
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), appId);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 17), appContext.getPackageName());
        // The channel id comes from AppInfoHelper using this Context, while the next three values
        // are static fields read as they stand at call time.
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 42),
                AppInfoHelper.getChannelId(appContext));
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), AppInfoHelper.buildInfo);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), AppInfoHelper.deviceId);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 34), AppInfoHelper.cachedValue);
        // SDK_INT becomes a String by concatenation, for example 30 becomes "30".
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), Build.VERSION.SDK_INT + "");
        return hashMap;
    }

    @Override
    public void removePref(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Mode 0 is MODE_PRIVATE, and apply() commits the removal in the background without
        // reporting success.
        appContext.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 94), 0).edit().remove(str).apply();
    }

    @Override
    public void savePref(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 222, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // apply() writes asynchronously, so a getPref call made right after sees the new value in
        // memory even before it reaches disk.
        appContext.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 228), 0).edit().putString(str, str2).apply();
    }

    @Override
    public String getPref(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 224, new Class[]{String.class}, String.class);
        // Returns null when the key has never been saved or was removed.
        return proxy.isSupported ? (String) proxy.result : appContext.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 183), 0).getString(str, null);
    }
}
