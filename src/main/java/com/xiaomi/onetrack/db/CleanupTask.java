/*
 * Deletes stored events older than a cutoff at midnight seven days back. The whole operation runs
 * while holding the lock on the helper returned by EventStore.getDbHelper, so it cannot interleave
 * with other code that locks the same object. It first queries for matching rows and deletes only
 * when at least one exists. It then logs the remaining event count when debug logging is on.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class CleanupTask implements Runnable {
    public final EventStore dbHelper;

    public CleanupTask(EventStore dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        synchronized (EventStore.getDbHelper(this.dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(this.dbHelper).getWritableDatabase();

                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(System.currentTimeMillis());
                // 往前推7天，之前的事件将被删除
                date.set(Calendar.DAY_OF_YEAR, date.get(Calendar.DAY_OF_YEAR) - 7);
                // Zeroing hour, minute and second moves the cutoff to the start of that day. For a
                // run at 15:20 on the 10th, the cutoff becomes 00:00:00 on the 3rd.
                date.set(Calendar.HOUR_OF_DAY, 0);
                date.set(Calendar.MINUTE, 0);
                date.set(Calendar.SECOND, 0);
                long after = date.getTimeInMillis();

                String where = Base64DecryptUtils.decrypt(new byte[]{}, 144);
                // The same where clause and cutoff parameter are reused for the delete, so the
                // query and the delete select the same rows.
                String[] params = {Long.toString(after)};
                cursor = db.query(
                        Base64DecryptUtils.decrypt(new byte[]{}, 9),
                        new String[]{},
                        where,
                        params,
                        null,
                        null,
                        Base64DecryptUtils.decrypt(new byte[]{}, 207)
                );
                // The query serves only as an existence check: an empty result skips the delete.
                if (cursor.getCount() != 0) {
                    int deleteCount = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 56), where, params);
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                            HexDecryptUtils.decrypt(new byte[]{}, 248) + deleteCount);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 5),
                            Base64DecryptUtils.decrypt(new byte[]{}, 82) + this.dbHelper.getEventCount());
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so the runnable ends normally, and the
                // finally block still closes the cursor.
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 101),
                        Base64DecryptUtils.decrypt(new byte[]{}, 96) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
