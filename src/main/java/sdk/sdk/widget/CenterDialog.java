/*
 * Dialog that sets its theme and content layout, then sizes its window and centres it: the width
 * is dp converted to pixels by PermissionGuard.dpToPx, and the height is used exactly as given.
 */
package sdk.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import channel.guard.PermissionGuard;

/** A dialog of the given layout, {@code widthDp} wide, centred on the screen. */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, float widthDp, int height, int layoutId, int styleId) {
        super(context, styleId);
        setContentView(layoutId);
        Window window = getWindow();
        // When there is no window, the size and position come from the theme.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = PermissionGuard.dpToPx(context, widthDp);
            // Not converted, unlike the width: this is pixels or a LayoutParams constant such as
            // WRAP_CONTENT.
            params.height = height;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
