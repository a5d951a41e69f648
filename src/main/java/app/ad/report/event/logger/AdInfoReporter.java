/*
 * Two static routines built on shared preference and logging helpers. recordDailyReset formats the
 * current date and compares it with a stored date string; when they differ, it logs two stored int
 * counters, writes zero to two int preferences and stores a freshly formatted date. report copies
 * a tracker's event name, count and payload into the static BaseAdInfo.adInfoMap, logs that map
 * and hands it to ConfigStore with the top activity.
 */
package app.ad.report.event.logger;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.ad.core.base.util.ConfigStore;
import app.common.util.system.support.Logger3;
import app.common.util.system.support.PrefsStore;
import app.util.base.core.activity.ActivityStack;
import app.ad.report.tracker.ActivityTracker;

/**
 * 广告信息上报组件
 * 按日期重置计数器
 */
public class AdInfoReporter {

    public static void recordDailyReset() {
        SimpleDateFormat sdf =
                new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 31));

        String today = sdf.format(new Date());

        // An absent preference yields "", which is then compared with today's formatted string.
        String lastDate = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 171), "");

        if (!today.equals(lastDate)) {
            // Both counters default to 0 when no value is stored.
            int adImpressions = PrefsStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 101), 0);
            int netAttempts = PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 23), 0);

            String message = Base64DecryptUtils.decrypt(new byte[]{}, 99)
                    + adImpressions + HexDecryptUtils.decrypt(new byte[]{}, 123) + netAttempts;

            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 132), message);


            PrefsStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 250), 0);
            PrefsStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 125), 0);

            // The date is formatted a second time here instead of reusing today.
            String newDate = sdf.format(new Date());
            PrefsStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 169), newDate);

            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 62));
        }
    }

    /**
     * The whole method is skipped when the shared map is null. The tracker itself must be
     * non-null, because its getters are called without a check.
     */
    public static void report(ActivityTracker tracker) {
        HashMap adInfoMap = BaseAdInfo.adInfoMap;
        if (adInfoMap != null) {
            String msg = tracker.getEventName();
            // Each call overwrites these three entries, so the map keeps only the most recent
            // tracker's values.
            adInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 145), msg);
            String counter = String.valueOf(tracker.getCount());
            adInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 195), counter);

            String note = tracker.getPayload();
            adInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 52), note);

            String log = Base64DecryptUtils.decrypt(new byte[]{}, 77) + adInfoMap;
            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 179), log);

            // Passes the same shared map instance rather than a copy, together with whatever
            // activity is on top of the stack.
            ConfigStore.store(
                    ActivityStack.getInstance().getTopActivity(),
                    HexDecryptUtils.decrypt(new byte[]{}, 26),
                    adInfoMap
            );
        }
    }

}
