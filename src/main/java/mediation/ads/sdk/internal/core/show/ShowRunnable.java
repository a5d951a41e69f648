/*
 * Polls whether an ad's container is visible enough (ResourceCache.isVisibleEnough at 0.5) and
 * calls ShowCallback.onAdShow the first time it is. Each failed check posts the same runnable
 * again on the handler after 200 ms, so one initial post or run starts a loop that ends only when
 * the container passes the check.
 */
package mediation.ads.sdk.internal.core.show;

import android.os.Handler;
import android.view.ViewGroup;

import sdk.core.base.common.internal.utils.ResourceCache;

/**
 * Checks an ad's container until enough of it is on screen, then calls {@link ShowCallback#onAdShow} once.
 */
public class ShowRunnable implements Runnable {

    private static final long CHECK_INTERVAL_MS = 200;
    private static final double VISIBLE_PERCENT = 0.5;

    private final Handler handler;
    private final ViewGroup container;
    private final ShowCallback callback;
    /**
     * Set before the callback, so a copy still queued on the handler, or a later run, returns
     * without calling onAdShow again.
     */
    private boolean shown;

    public ShowRunnable(Handler handler, ViewGroup container, ShowCallback callback) {
        this.handler = handler;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (shown) {
            return;
        }
        if (ResourceCache.isVisibleEnough(container, VISIBLE_PERCENT)) {
            shown = true;
            callback.onAdShow();
        } else {
            // There is no retry cap: while the container stays below the threshold, a check runs
            // every 200 ms.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    }

    public interface ShowCallback {
        void onAdShow();
    }
}
