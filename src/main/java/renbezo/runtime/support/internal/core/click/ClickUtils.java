package renbezo.runtime.support.internal.core.click;

import android.view.View;

/** Click wiring for the template views. */
public final class ClickUtils {

    private ClickUtils() {
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
