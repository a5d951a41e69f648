package app.sdk.ad.core.common.plugin.screen;

import android.content.Context;

/** The screen sizes that the ad size pickers choose between, in pixels. */
public class PlaceholderStub {

    /** The screen's width. */
    public static int getDefaultSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height. */
    public static int getAlternateSize(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
