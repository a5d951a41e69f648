/*
 * Wraps a view in a full-width PopupWindow whose height follows its content, shows it at the top
 * of the Activity that owns the view, and posts close() on AdVideoView's handler after the delay.
 * close() may be called early; it removes the pending post and dismisses only a window that is
 * still showing, so calling it twice does nothing more.
 */
package misadex.sdk.core.internal.activate.window;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.common.util.system.support.AdVideoView;

/** Shows a view in a popup window at the top of its activity and closes it after a delay (ms). */
public final class PopupWindowHelper {

    private final PopupWindow window;
    private final long delay;
    /**
     * One shared instance, so removeCallbacks in close() can cancel exactly the post made by
     * show().
     */
    private final Runnable closer = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private PopupWindowHelper(View view, long delay) {
        this.window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.delay = delay;
    }

    public static PopupWindowHelper sessionStartTime(View view, long delay) {
        return new PopupWindowHelper(view, delay);
    }

    public void show() {
        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        View anchor = ((android.app.Activity) window.getContentView().getContext()).getWindow().getDecorView();
        window.showAtLocation(anchor, Gravity.TOP, 0, 0);
        AdVideoView.getHandler().postDelayed(closer, delay);
    }

    public void close() {
        AdVideoView.getHandler().removeCallbacks(closer);
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
