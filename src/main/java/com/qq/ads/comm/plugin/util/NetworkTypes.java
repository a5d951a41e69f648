/*
 * Maps a config key to an integer type, following one step through ConfigManager for stored values
 * of 10000 or more. Types 2, 3 and 4 map to names in a lazily filled map.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkTypes {

    public static Map<Integer, String> typeNames;
    public static Integer cachedType;


    public static boolean isZero(double value) {
        return value == 0;
    }

    public static boolean isBetweenZeroAndOne(double value) {
        return (value > 0) && (value < 1);
    }

    public static boolean isNotDefaultType(String name) {
        int type = getNetworkType(name);
        // Types 0 and 2 count as default, so a missing key, which reads as 0, returns false.
        return type != 0 && type != 2;
    }


    public static String getTypeName(String key) {
        if (typeNames == null) {
            typeNames = new HashMap<Integer, String>();
            typeNames.put(2, Base64DecryptUtils.decrypt(new byte[]{}, 52));
            typeNames.put(3, Base64DecryptUtils.decrypt(new byte[]{}, 195));
            typeNames.put(4, Base64DecryptUtils.decrypt(new byte[]{}, 183));
        }

        // Types with no entry, such as 0 or 1, give null.
        return typeNames.get(getNetworkType(key));
    }

    public static int getNetworkType(String key) {
        // For example, a stored 42 is returned as is, while 10050 becomes the ConfigManager key
        // "10050" with default 0. Only one step is followed, and each result also lands in
        // cachedType.
        cachedType = SdkContext.getInstance().getConfigReader().getInt(key, 0);

        if (cachedType < 10000) {
            return cachedType;
        }
        cachedType = ConfigManager.getInstance().getInt(String.valueOf(cachedType), 0);

        return cachedType;
    }

    public static boolean isFourthType(String key) {
        return getNetworkType(key) == 4;
    }
}
