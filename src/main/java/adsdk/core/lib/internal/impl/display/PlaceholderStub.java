/*
 * Tracks whether an ad view is on screen and reports an ad show once it has stayed visible long
 * enough. Each run checks that at least half of the view's measured height is visible, then stamps
 * when that began. It reports through QuotaBucket once after isExpired passes, and otherwise
 * re-posts itself on the handler. The caller must post the first run.
 */
package adsdk.core.lib.internal.impl.display;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import adsdk.core.lib.internal.impl.util.VisibilityConfig;

public class PlaceholderStub implements Runnable {

    /**
     * Polling runs every CHECK_INTERVAL / 10. For example, with a CHECK_INTERVAL of 1000, polls
     * come 100 ms apart and checkInterval is 500.
     */
    public final int checkInterval = VisibilityConfig.CHECK_INTERVAL / 2;
    public QuotaBucket imageReady;
    /**
     * This holds 0 while the view is not visible enough. It is reset to 0 so that the visible time
     * must be unbroken.
     */
    public long resourceCache = 0;
    public boolean downloadCallback = false;
    public Handler loadListener;
    public View lastResetTime;

    public PlaceholderStub(Handler handler, View view, QuotaBucket listener) {
        loadListener = handler;
        imageReady = listener;
        lastResetTime = view;
    }

    // Polls the view until it has been visible for long enough, then reports the ad show once.
    public void run() {
        if (downloadCallback) return;
        View view = lastResetTime;
        // With no view, nothing is re-posted, so polling stops until the runnable is posted again.
        if (view == null) {
            resourceCache = 0;
        } else {
            double ratio = 0.5;
            if (isVisibleEnough(view, ratio)) {
                long now = System.currentTimeMillis();
                if (resourceCache == 0) resourceCache = now;
                if (VisibilityConfig.isExpired(resourceCache, checkInterval)) {
                    loadListener.removeCallbacks(this);
                    downloadCallback = true;
                    notifyAdShow();
                } else loadListener.postDelayed(this, VisibilityConfig.CHECK_INTERVAL / 10);
            } else {
                // The view is not visible, so polling goes on and the visible-since time starts
                // over.
                loadListener.postDelayed(this, VisibilityConfig.CHECK_INTERVAL / 10);
                resourceCache = 0;
                downloadCallback = false;
            }
        }
    }

    public final boolean isVisibleEnough(View view, double ratio) {
        if (view == null) return false;
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != 0 || !view.isAttachedToWindow()) return false;
        } else if (view.getWindowVisibility() != 0 || !isViewAttached(view)) return false;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) return false;
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (height > 0 && width > 0) {
            // Only the vertical extent counts, and width just has to be positive. For example,
            // with a height of 200 and a ratio of 0.5, the visible rectangle must be at least 100
            // pixels tall.
            if (((double) (rect.bottom - rect.top)) >= height * ratio)
                return true;
        }
        return false;
    }

    public final void notifyAdShow() {
        imageReady.onAdShow();
    }

    public final boolean isViewAttached(View view) {
        return Build.VERSION.SDK_INT >= 19 ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    public interface QuotaBucket {
        void onAdShow();
    }
}
