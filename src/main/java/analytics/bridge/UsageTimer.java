/*
 * Measures foreground time between onResume and onPause using the device elapsed clock. Each span
 * is added to a running total, a cumulative total, a same-day total and a last-24-hours total, and
 * the last three are persisted in PrefsStore. Saving happens only after onResume has set a resume
 * time.
 */
package analytics.bridge;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.info.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.util.system.support.PrefsStore;

/**
 * 计时器
 */
public class UsageTimer {

    public long lastResumeTime;

    public long totalDuration;
    public long cumulativeDuration;
    public long todayDuration;
    public long recentDuration;

    public void onStart() {

    }


    public void onResume() {
        lastResumeTime = DeviceInfo.getElapsedRealtime();
    }

    public void onPause() {
        saveElapsed();
    }

    public void onStop() {
    }

    /**
     * 获取当前时间日期
     */
    public final String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 9), Locale.CHINA);
        long currentTime = System.currentTimeMillis();
        String currentDate = sdf.format(new Date(currentTime));
        return currentDate;
    }

    /**
     * 是否在同一天获取
     */
    public boolean isSameDay() {
        String todayDate = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 12), "");
        String currentDate = getCurrentDate();
        return todayDate.equals(currentDate);
    }

    // 判断是否在24小时之内
    public boolean isWithinLastDay() {
        long lastTime = PrefsStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 9), 0);  // 0 表示无效时间
        long difference = System.currentTimeMillis() - lastTime;

        // A stored 0 makes the difference equal the current epoch time, far over a day, so the
        // result is false. A stored time in the future gives a negative difference, which is also
        // false.
        return difference > 0 && difference <= 24 * 60 * 60 * 1000;  // 24小时内
    }

    public void saveElapsed() {
        if (lastResumeTime > 0) {
            long pauseTime = DeviceInfo.getElapsedRealtime();
            // Counts whole seconds only: a 2,500 ms span adds 2, and a 900 ms span adds nothing.
            // The resume time is still reset below, so the remainder is dropped.
            long currentElapsed = (pauseTime - lastResumeTime) / 1000;
            if (currentElapsed > 0) {
                totalDuration += currentElapsed;
                cumulativeDuration += currentElapsed;
                PrefsStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 194), cumulativeDuration);

                if (isSameDay()) {
                    todayDuration += currentElapsed;
                    PrefsStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 193), todayDuration);
                }

                if (isWithinLastDay()) {
                    recentDuration += currentElapsed;
                    PrefsStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 137), recentDuration);
                }
            }
            // Restarts the span here, so a second saveElapsed without a new onResume counts only
            // the time since this save.
            lastResumeTime = DeviceInfo.getElapsedRealtime();
        }
    }
}
