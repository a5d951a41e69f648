package app.api.request.json.builder;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.api.request.json.config.Settings;
import app.api.request.json.refresh.PlaceholderUtils;
import app.common.util.system.support.Logger3;

/**
 * Singleton that owns a {@link Timer} used to periodically log and trigger a refresh.
 */
public class PlaceholderStub {

    public static PlaceholderStub resourceCache;
    public Timer adInfo;

    public PlaceholderStub() {
        if (adInfo == null) {
            adInfo = new Timer();
        }
    }

    public static PlaceholderStub getInstance() {
        if (resourceCache == null)
            resourceCache = new PlaceholderStub();
        return resourceCache;
    }

    public static PlaceholderStub timer() {
        return getInstance();
    }

    /** Starts the timer again from now. */
    public void reset() {
        stopTimer();
        adInfo = new Timer();
        scheduleTask();
    }

    public void downloadCallback() {
        stopTimer();
    }

    public void stopTimer() {
        if (adInfo != null) {
            adInfo.cancel();
            adInfo = null;
        }
    }

    public void scheduleTask() {
        adInfo.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 11));
                PlaceholderUtils.getHelper().refresh();
            }
        }, Settings.getSettings().getPeriodSeconds() * 1000, // как часто вызывать таймер
                Settings.getSettings().getPeriodSeconds() * 1000);
    }

}
