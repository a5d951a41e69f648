/*
 * Reads the current display size in pixels from an Activity's resources, returning 0 when the
 * activity is null.
 */
package app.ads.util.system;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity act) {
        if (act == null) {
            return 0;
        }
        // The values come from the resources' DisplayMetrics, so they follow the current
        // orientation.
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        return height;

    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity act) {
        if (act == null) {
            return 0;
        }
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        return width;
    }
}
