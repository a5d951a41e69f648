/*
 * Reads an integer mode flag from the SDK config on first use, defaulting to 1, and keeps it in
 * cachedFlag. The two checks overlap: flag 2 counts as both modes, 1 only as basic, 3 only as
 * plus, and any other value as neither.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class ConfigFlags {
    public static volatile Integer cachedFlag = null;

    public static int getFlag() {
        if (cachedFlag == null) {
            cachedFlag = SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 129), 1);
        }
        return cachedFlag.intValue();
    }

    public static boolean isPlusMode() {
        int flag = getFlag();
        return flag == 2 || flag == 3;
    }

    public static boolean isBasicMode() {
        int flag = getFlag();
        return flag == 2 || flag == 1;
    }

}
