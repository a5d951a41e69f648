/*
 * Follows the device's physical angle through an OrientationEventListener. While the system
 * auto-rotate setting is on, it requests portrait, landscape or reverse landscape on a weakly held
 * Activity and tells an OrientationCallback. toggleOrientation forces a switch by hand and sets
 * rotationLocked, so that sensor events do not undo it at once. The lock clears only when a sensor
 * reading in the matching band, or one allowed by landscapeFlag or reverseFlag, arrives. The
 * listener is built in the constructor but receives events only after setEnabled(true).
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

/**
 * This is a class used to control orientations of client <br>
 * portrait: <b>0</b><br>
 * landscape:<b>1</b><br>
 * reverse landscape:<b>2</b>
 */
public class OrientationController {

    public boolean enabled;
    /**
     * Written as 1 when the listener switches to portrait and 0 when it switches to either
     * landscape. This is not the same coding as currentOrientation.
     */
    public int targetOrientation;
    /**
     * Uses 0 for portrait, 1 for landscape and 2 for reverse landscape, and starts at 0.
     */
    public int currentOrientation;
    // ------------ Record from screen orientation sensor, for switch
    public boolean landscapeFlag;
    /**
     * Set when a locked controller unlocks in the portrait band, and cleared when
     * toggleOrientation forces portrait. While locked, it lets either landscape band unlock even
     * if currentOrientation differs.
     */
    public boolean reverseFlag;
    // ------------ Flag to determine lock orientation or not
    public boolean rotationLocked;
    public OrientationCallback callback;
    /**
     * Held weakly so the controller does not keep the Activity alive. It becomes null after
     * disable(), which turns toggleOrientation into a logged no-op.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Listener for orientation
     */
    public OrientationEventListener orientationListener;

    /**
     * The listener uses the application context and stays idle until setEnabled(true) is called.
     */
    public OrientationController(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        createListener(activity.getApplicationContext());
    }

    private void createListener(final Context context) {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {

                    // The setting is read again on every event. When it is 0 or absent (the
                    // default is 0), every sensor reading is ignored.
                    boolean isAutoRotationAllowed = Settings.System
                            .getInt(context
                                            .getContentResolver(),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 100)
                                    , 0) == 1;

                    if (!isAutoRotationAllowed) {
                        return;
                    }

                    // The bands are 0–30 or 330 and above for portrait, 240–300 for landscape, and
                    // 61–119 for reverse landscape. Other angles, including the unknown value -1
                    // reported when the device lies flat, change nothing.
                    if ((orientation >= 0 && orientation <= 30) || orientation >= 330) {
                        // portrait/up状态
                        if (rotationLocked) {
                            // While locked, a portrait reading unlocks only if the state is
                            // already portrait or landscapeFlag is set. Unlocking records portrait
                            // without requesting it from the Activity.
                            if (currentOrientation <= 0 || landscapeFlag) {
                                reverseFlag = true;
                                rotationLocked = false;
                                currentOrientation = 0;
                            }
                            return;
                        } else {
                            // Switches only from a landscape state. The state is updated only
                            // while the Activity is alive. If it has been collected, the callback
                            // still fires but currentOrientation stays put, so the next reading
                            // fires the callback again.
                            if (currentOrientation > 0) {
                                targetOrientation = 1;
                                if (callback != null) {
                                    callback.onPortrait();
                                }
                                if (activityRef != null
                                        && activityRef.get() != null) {
                                    activityRef.get().setRequestedOrientation(
                                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    currentOrientation = 0;
                                }
                            } else {
                                return;
                            }
                        }

                    } else if ((orientation >= 240 && orientation <= 300)) {
                        // 横屏/左旋状态
                        if (rotationLocked) {
                            // A landscape reading unlocks when the state is already landscape or
                            // reverseFlag is set. After toggleOrientation forces landscape this is
                            // the state-1 case, because landscapeFlag was cleared.
                            if (currentOrientation == 1 || reverseFlag) {
                                landscapeFlag = true;
                                rotationLocked = false;
                                currentOrientation = 1;
                            }
                            return;
                        } else {
                            if (currentOrientation != 1) {
                                targetOrientation = 0;
                                if (callback != null) {
                                    callback.onLandscape();
                                }
                                if (activityRef != null
                                        && activityRef.get() != null) {
                                    activityRef.get()
                                            .setRequestedOrientation(
                                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    currentOrientation = 1;
                                }
                            } else {
                                return;
                            }
                        }

                    } else if (orientation > 60 && orientation < 120) {
                        // 横屏/右旋状态
                        if (rotationLocked) {
                            if (currentOrientation == 2 || reverseFlag) {
                                landscapeFlag = true;
                                rotationLocked = false;
                                currentOrientation = 2;
                            }
                            return;
                        } else {
                            // Triggers from either portrait or landscape, so a direct landscape to
                            // reverse-landscape turn is also followed.
                            if (currentOrientation != 2) {
                                targetOrientation = 0;
                                if (callback != null) {
                                    callback.onReverseLandscape();
                                }
                                if (activityRef != null
                                        && activityRef.get() != null) {
                                    activityRef
                                            .get()
                                            .setRequestedOrientation(
                                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                    currentOrientation = 2;
                                }
                            } else {
                                return;
                            }
                        }

                    } else {
                        // 就是斜着放,就不旋转了
                        return;
                    }
                    rotationLocked = false;
                }
            };
        }
    }

    /**
     * Cancel listen orientation sensor, only can be invoke when the
     * constructor has ran
     */
    public void disable() {
        // Stops the sensor and drops the Activity. A later setEnabled(true) restarts events, but
        // no orientation can be requested any more.
        if (orientationListener != null) {
            orientationListener.disable();
            activityRef = null;
        }
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * orientationListener is always created by the constructor, so it is non-null here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Forces the other orientation: portrait becomes landscape, and landscape or reverse landscape
     * becomes portrait. rotationLocked is set before the request so sensor readings cannot flip it
     * straight back. It is set even when the Activity is gone, in which case the state does not
     * change. Clearing landscapeFlag or reverseFlag stops the opposite band from unlocking the
     * lock right away.
     */
    public void toggleOrientation() {

        if (activityRef == null) {
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 120));
            return;
        }
        rotationLocked = true;
        if (currentOrientation == 0) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get()
                        .setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (callback != null) {
                    callback.onLandscape();
                }
                currentOrientation = 1;
                landscapeFlag = false;
            }

        } else {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get()
                        .setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (callback != null) {
                    callback.onPortrait();
                }
                currentOrientation = 0;
                reverseFlag = false;
            }
        }
    }

    /**
     * Called from the listener and from toggleOrientation before or alongside the orientation
     * request.
     */
    public interface OrientationCallback {

        public void onPortrait();

        public void onLandscape();

        public void onReverseLandscape();
    }

}
