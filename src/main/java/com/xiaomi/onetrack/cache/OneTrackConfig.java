/*
 * Static gates that decide whether events may be sent. Reporting needs two non-empty tokens and a
 * device that is not blocked, and sending needs a network connection. A process-wide flag can
 * switch reporting off, and the upload delay for each priority comes from cloud config.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

public class OneTrackConfig {
    private static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 200);
    private static volatile boolean disabled = false;
    private static volatile boolean enabled = true;

    public static boolean isReportable() {
        boolean isTokenReady = false;
        try {
            String[] tokens = ConfigManager.getInstance().getTokens();
            // Indexes 0 and 1 must exist; a shorter array throws, is caught below and yields
            // false.
            isTokenReady = !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]);
            boolean atEnt = DeviceInfoUtil.isBlocked(TAG);
            return isTokenReady && !atEnt;
        } catch (Exception e) {
            Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 74), e);
        }

        return false;
    }

    /**
     * Both accessors lock the class, so a value set from one thread is seen by later reads from
     * any thread.
     */
    public static synchronized boolean isDisabled() {
        return disabled;
    }

    public static synchronized void setDisabled(boolean isDisable) {
        disabled = isDisable;
    }

    public static boolean isReady() {
        boolean isNetworkReady = NetworkUtils.isNetworkConnected();
        return isNetworkReady;
    }

    public static int getIntervalMillis(int priority) {
        // Debug mode sends with no delay.
        if (Logger2.debugMode) {
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 7));
            return 0;
        }
        int delay = 60 * 1000;
        try {
            // The key is priority plus one, so priority 0 reads entry 1; a missing entry unboxes
            // null and throws, which keeps the 60000 ms default.
            delay = (Integer) CloudConfigManager.getIntervalMap().get(priority + 1);
        } catch (Exception ignored) {
        }
        Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 4) + delay);
        return delay;
    }
}
