/*
 * Deletes stored events older than midnight seven days ago, then sets OneTrackConfig's disabled
 * flag from the number of events that remain. The whole run holds the lock on the store's database
 * helper, so it cannot interleave with other code that synchronizes on the same helper. A query
 * first checks whether any rows match, and the delete runs only if some do. Any exception is
 * logged as a warning and dropped, and the cursor is closed in the finally block whether or not
 * the query ran.
 */
package com.xiaomi.onetrack.scheduler2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.OneTrackConfig;

import java.util.Calendar;

/**
 * Clean expired data task
 */
public class ExpiredDataCleaner implements Runnable {
    public final EventDatabase store;

    public ExpiredDataCleaner(EventDatabase store) {
        this.store = store;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getDbHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getDbHelper(store).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                // 将日历设为7天前
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The default Calendar is lenient, so going below day 1 rolls into the previous
                // year. For example, January 3 minus 7 gives December 27 of the year before.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                // 把时间设为0点0分0秒
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // The cutoff in epoch milliseconds. It is passed as the single selection argument
                // to both the query and the delete, so both match the same rows.
                long earlyLast = calendar.getTimeInMillis();
                String selectArgs = Base64DecryptUtils.decrypt(new byte[]{}, 63);
                String[] selectValues = new String[]{Long.toString(earlyLast)};
                //查询过期数据
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 95), new String[]{}, selectArgs, selectValues, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 130));
                // The delete is attempted only when the query found rows. The logged count is the
                // number of rows the delete removed.
                if (cursor.getCount() != 0) {
                    //delete data
                    int count = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 180), selectArgs, selectValues);
                    com.xiaomi.onetrack.util.Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 106) + count);
                }

                // This runs whether or not anything was deleted, so the flag always reflects the
                // event count after this cleanup. Zero events sets disabled, and any other count
                // clears it.
                long count = EventDatabase.getInstance().count();
                if (count == 0) {
                    OneTrackConfig.setDisabled(true);
                } else {
                    OneTrackConfig.setDisabled(false);
                }
                com.xiaomi.onetrack.util.Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 70) + count);
            } catch (Exception e) {
                com.xiaomi.onetrack.util.Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 184) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
