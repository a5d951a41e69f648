package adsdk.core.ui.common.widget.exposure;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty view placed in an ad's container that tells its listener when the container's window is shown
 * ({@link ViewListener#onResume}) and when it is hidden or detached ({@link ViewListener#onPause}).
 */
public class AdTypeChecker extends View {

    private ViewListener listener;

    public AdTypeChecker(ViewGroup container) {
        super(container.getContext());
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(ViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getWindowVisibility() == VISIBLE) {
            listener.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null && isAttachedToWindow()) {
            if (visibility == VISIBLE) {
                listener.onResume();
            } else {
                listener.onPause();
            }
        }
    }

    public interface ViewListener {
        void onPause();

        void onResume();
    }
}
