/*
 * Reads values through reflection and from secure settings, gating both on checkReflectSupport.
 * That check calls a no-argument method on a class found by name and compares the result to a
 * fixed string. The outcome is cached in reflectSupported. loadReflectResult caches in
 * cachedResult either the result of invokeStaticString or an empty string when the check fails.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.lang.reflect.Method;

public class ReflectHelper {
    public static String cachedResult;
    public static Boolean reflectSupported;

    public static String loadReflectResult() {
        String result = cachedResult;
        if (result == null) {
            // The empty string is cached too, so later calls return at once without checking
            // again.
            if (!checkReflectSupport()) {
                cachedResult = "";
                result = "";
            } else {
                // The same string is both the argument and the default, so any failure in
                // invokeStaticString returns the argument itself.
                result = invokeStaticString(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 151));
                cachedResult = result;
            }
        }
        return result;
    }

    // Calls a static String(String) method looked up by reflection; keeps the default on failure
    public static String invokeStaticString(String content, String defaultValue) {
        String result = defaultValue;
        if (!TextUtils.isEmpty(content)) {
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 166);
            try {
                Class clazz = Class.forName(className);
                Method method = clazz.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 223), String.class);
                // Method.invoke ignores the receiver for a static method; a non-static target
                // would throw, and the default would be kept.
                result = (String) method.invoke(clazz, content);
                LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 120) + result, new Object[0]);
            } catch (Throwable th) {
                LogUtil.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 241) + th.getMessage());
            }
        }
        return result;
    }

    public static int getSecureInt() {
        int ret = -1;
        if (checkReflectSupport()) {
            // Returns -1 both when the support check fails and when the setting is absent.
            ret = Settings.Secure.getInt(SdkContext.getInstance().getContext().getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 236), -1);
        }
        return ret;
    }

    // Result is cached; any reflection failure counts as unsupported
    public static boolean checkReflectSupport() {
        Boolean supported = reflectSupported;
        if (supported == null) {
            String className = Base64DecryptUtils.decrypt(new byte[]{}, 210);
            try {
                Class clazz = Class.forName(className);
                Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 175));
                method.setAccessible(true);
                // equals on the constant yields false when the invoked method returns null, rather
                // than throwing.
                reflectSupported = Base64DecryptUtils.decrypt(new byte[]{}, 139).equals(method.invoke(clazz));
            } catch (Exception e) {
                reflectSupported = Boolean.FALSE;
            }
            supported = reflectSupported;
        }
        return supported.booleanValue();
    }

}
