package app.ui.view.layout;

import android.view.View;
import android.view.ViewGroup;

/** View helpers for the ad cards. */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** Takes a released view off the screen. */
    public static void release(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
