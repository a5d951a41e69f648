/*
 * Handles the enable button of the same dialog flow. It dismisses the dialog, stores the system
 * sensor service on the manager and registers the shake listener on the first accelerometer found.
 * It then records true in shared preferences and notifies an optional dismiss callback. Each
 * sensor outcome (a null list, an empty list, or the registration result) is logged at error
 * level.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

/**
 * Closes the dialog, registers the shake listener on the first sensor of type 1
 * and stores the enabled preference.
 */
public class EnableClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.OnDismissCallback onDismissCallback;

    public EnableClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.OnDismissCallback onDismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dialog.dismiss();
        // The service is looked up again on every click and kept in mSensorManager, where
        // ConfirmClickListener later unregisters the listener.
        manager.mSensorManager = (SensorManager) manager.mContext.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 143));
        if (manager.mSensorManager != null) {
            // Type 1 is Sensor.TYPE_ACCELEROMETER; the list is checked for null and for emptiness
            // before index 0 is read.
            List<Sensor> mList = manager.mSensorManager.getSensorList(1);
            String message;
            if (mList == null) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 125);
            } else if (mList.size() == 0) {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 127);
            } else {
                // Rate 2 is SensorManager.SENSOR_DELAY_UI; registerListener returns false when
                // registration fails, and that boolean is appended to the logged message.
                boolean result = manager.mSensorManager.registerListener(manager.mShakeListener, mList.get(0), 2);
                message = HexDecryptUtils.decrypt(new byte[]{}, 185) + result;
            }
            Logger.e(message);
        }
        // The preference is written even when no sensor service or sensor was found, so the stored
        // flag records the button press, not whether shake detection is running.
        SharedPreferences.Editor editor = manager.mContext.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 208), 0).edit();
        editor.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 191), true);
        editor.apply();
        if (this.onDismissCallback != null) {
            this.onDismissCallback.dismiss();
        }
    }
}
