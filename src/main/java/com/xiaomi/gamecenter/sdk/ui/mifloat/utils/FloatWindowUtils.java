package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** Whether the float ball may show, and its position kept on the device. */
public final class FloatWindowUtils {

    static final String PREFS = "mi_float";
    static final String KEY_X = "x";
    static final String KEY_Y = "y";

    private FloatWindowUtils() {
    }

    /** The ball shows for a logged-in player over a context that can carry it. */
    public static boolean canShowFloat(Context context) {
        return MiCommplatform.IS_LOGGED_IN && FloatContextUtils.isContextValid(context);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        context.getSharedPreferences(PREFS, 0).edit()
                .putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    /** The saved position; at first the left edge, a third down the screen. */
    public static MiFloatPosition getPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs.getInt(KEY_X, 0));
        position.setY(prefs.getInt(KEY_Y, ScreenUtils.getScreenHeight(context) / 3));
        return position;
    }
}
