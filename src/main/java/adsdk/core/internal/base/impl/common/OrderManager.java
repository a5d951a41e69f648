package adsdk.core.internal.base.impl.common;

import adsdk.core.base.common.support.util.AppConfig;

/** A countdown ticker on the main thread: runs the task after a delay, then once every period, until stopped. */
public class OrderManager {

    private Runnable tick;

    public void startCountDown(long delay, final long period, final Runnable task) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (tick == this) {
                    AppConfig.getMainHandler().postDelayed(this, period);
                }
            }
        };
        AppConfig.getMainHandler().postDelayed(tick, delay);
    }

    public void stop() {
        if (tick != null) {
            AppConfig.getMainHandler().removeCallbacks(tick);
            tick = null;
        }
    }
}
