/*
 * Keeps the screen size and the display cutout's top inset in static fields, and answers questions
 * about the system bars from the activity window's flags. Width and height are read lazily: the
 * first getter call that finds a zero value fills both from the display metrics, and
 * updateScreenMetrics reads them again on demand. The cutout inset stays 0 until updateCutoutInfo
 * runs on an activity on API 28 or later, so getStatusBarHeight only accounts for a cutout after
 * that call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/** The screen the float ball moves on: its size, the system bars and the display cutout. */
public final class ScreenUtils {

    private static int screenWidth;
    private static int screenHeight;
    private static int cutoutTop;

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        // 0 means not yet read. One call fills both width and height, so a later getScreenHeight
        // finds its value already set.
        if (screenWidth == 0) {
            updateScreenMetrics(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            updateScreenMetrics(context);
        }
        return screenHeight;
    }

    public static void updateScreenMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static boolean isNavigationBarShown(Context context) {
        // A context that isn't an activity counts as showing the bar, because there is no window
        // to check. Otherwise the bar is shown whenever the hide-navigation flag is clear.
        return !(context instanceof Activity) || (((Activity) context).getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    public static boolean isStatusBarShown(Context context) {
        return !isFullScreen(context);
    }

    public static boolean isFullScreen(Context context) {
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The status bar's height, or the cutout's where that is taller. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
        // Example: a 24-pixel status bar under a 30-pixel cutout inset gives 30. With no such
        // resource and no cutout read, it gives 0.
        return Math.max(height, cutoutTop);
    }

    public static void updateCutoutInfo(Context context) {
        // getDisplayCutout exists only from API 28. Below that, or for a context without an
        // activity window, cutoutTop keeps its last value.
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null while the decor view is not attached, and then the cutout counts as
        // 0.
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        cutoutTop = cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
