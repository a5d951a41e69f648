/*
 * Keeps a shared map of named boolean flags behind three static synchronized methods, so every
 * access to the private HashMap through them holds the class lock. setFlagTrue and setFlagFalse
 * store a value under a key. getFlag first records a statistics event and then returns the stored
 * value, treating a key that was never set as false.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class NoticeStateCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys map to an explicit TRUE or FALSE; a key that was never set is simply absent.
     */
    private static Map<String, Boolean> flags = new HashMap<>();
    private static boolean initialized = false;
    private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 12);

    private NoticeStateCache() {
    }

    /**
     * The required argument only picks which event is tracked and has no effect on the value
     * returned. Example: getFlag(true, k) after setFlagTrue(k) tracks 2094 and returns true, while
     * getFlag(false, other) for an unset key tracks 2092 and returns false.
     */
    public static synchronized boolean getFlag(boolean required, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(required ? (byte) 1 : (byte) 0), key}, null,
                changeQuickRedirect, true, 1089, new Class[]{boolean.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (required) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                    .num(2094)
                    .eventType(HexDecryptUtils.decrypt(new byte[]{}, 183))
                    .build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder()
                    .num(2092)
                    .build());
        }
        // Unboxing a null would throw, so an absent key is mapped to false explicitly.
        Boolean flag = flags.get(key);
        if (flag == null) {
            return false;
        }
        return flag;
    }

    public static synchronized void setFlagFalse(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        flags.put(key, Boolean.FALSE);
    }

    public static synchronized void setFlagTrue(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        flags.put(key, Boolean.TRUE);
    }
}
