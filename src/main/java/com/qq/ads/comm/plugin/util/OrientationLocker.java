/*
 * Pins an activity to its current orientation and later restores what it had requested before.
 * lockOrientation acts only when the requested value is in supportedOrientations; it picks a fixed
 * value from the configuration orientation and display rotation and records the old value in
 * originalOrientations. restoreOrientation reapplies every recorded value and clears the map. The
 * Safely variants log an IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/* 方向旋转锁 */
public class OrientationLocker {
    /**
     * Only these requested values get overridden; on API 18 and later 13 is also accepted.
     */
    public static final Set<Integer> supportedOrientations;

    static {
        if (Build.VERSION.SDK_INT >= 18) {
            supportedOrientations = Collections.unmodifiableSet(new HashSet(Arrays
                    .asList(new Integer[]{-1, 2, 10,
                            4, 13})));
        } else {
            supportedOrientations = Collections.unmodifiableSet(new HashSet(Arrays
                    .asList(new Integer[]{-1, 2, 10,
                            4})));
        }
    }

    /**
     * Weak keys let a finished activity be collected without a restore; locking an already locked
     * activity does nothing, because its new fixed value is outside the set, so the first saved
     * value stays.
     */
    public Map<Activity, Integer> originalOrientations = new WeakHashMap(1);

    /**
     * 系统版本大于8时支持
     * ScreenOrientation.SCREEN_ORIENTATION_REVERSE_LANDSCAPE和
     * SCREEN_ORIENTATION_REVERSE_PORTRAIT
     */
    private boolean supportsReverseOrientation() {
        return Build.VERSION.SDK_INT > 8;
    }

    public void lockOrientationSafely(Activity activity) {
        try {
            lockOrientation(activity);
        } catch (IllegalStateException e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 148), e);
        }
    }

    /**
     * 安全地恢复方向
     */
    public void restoreOrientationSafely() {
        try {
            restoreOrientation();
        } catch (IllegalStateException e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 140), e);
        }
    }

    /**
     * 锁定方向
     */
    public void lockOrientation(Activity activity) {
        int currentOrientation = activity.getRequestedOrientation();
        if (supportedOrientations.contains(currentOrientation)) {
            int currentOrientationRequestedByHardware = activity.getResources().getConfiguration().orientation;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            StringBuilder append = new StringBuilder()
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 10)).append(currentOrientationRequestedByHardware == 2 ? HexDecryptUtils
                            .decrypt(new byte[]{}, 208) : HexDecryptUtils.decrypt(new byte[]{}, 197))
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 25)).append(rotation);
            Logger2.log(append.toString(), new Object[0]);

            // The configuration orientation and rotation choose the value: orientation 2 with
            // rotation 3 requests 8, and with rotation 0 it requests 0; at API 8 and below, only 0
            // or 1 is used.
            if (currentOrientationRequestedByHardware == 2) {
                if (!supportsReverseOrientation() || (rotation != 2 && rotation != 3)) {
                    activity.setRequestedOrientation(0);
                } else {
                    activity.setRequestedOrientation(8);
                }
            } else if (!supportsReverseOrientation() || (rotation != 2 && rotation != 1)) {
                activity.setRequestedOrientation(1);
            } else {
                activity.setRequestedOrientation(9);
            }
            // Recorded only after the new request is applied, keyed by activity.
            this.originalOrientations.put(activity, Integer.valueOf(currentOrientation));
        }
    }


    /**
     * 恢复方向
     */
    public void restoreOrientation() {

        if (this.originalOrientations == null) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 181));
            return;
        }
        // More than one entry only causes a log line; every saved activity is still restored.
        if (this.originalOrientations.size() > 1) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 109));
        }
        for (Activity binded : this.originalOrientations.keySet()) {
            if (binded != null) {
                binded.setRequestedOrientation(this.originalOrientations.get(binded).intValue());
            }
        }
        // Clearing makes a second restore do nothing until the next lock.
        this.originalOrientations.clear();
    }


}
