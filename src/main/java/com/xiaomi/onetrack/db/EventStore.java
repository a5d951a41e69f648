/*
 * Persists tracking events in a single-table SQLite store held by one lazily created instance.
 * Events arrive through enqueueTask, which posts an EnqueueTask to DbWorker, and are written by
 * insert (reached through insertEvent). loadEvents then reads up to MAX_EVENTS rows whose retry
 * timing allows sending and returns them as an EventBatch with a finish flag. deleteEvents removes
 * rows by id, markUploaded updates rows by id in one transaction, and deleteUploaded removes rows
 * matched by a selection bound to MAX_RETRY. Most methods that read or change the table lock on
 * dbHelper, so they never overlap one another.
 */
package com.xiaomi.onetrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.scheduler.EventBatch;
import com.xiaomi.onetrack.storage.event.Event;
import com.xiaomi.onetrack.storage.worker.DbWorker;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventStore {
    private static final int MAX_AGE_DAYS         = 7;
    /**
     * Limits one loadEvents batch; only rows that pass shouldRetry count toward it.
     */
    private static final int MAX_EVENTS           = 100;            // 一次最多读取 100 条
    private static final int MAX_DB_SIZE          = 200 * 1024;
    /**
     * shouldRetry rejects any row whose count is 4 or more, and deleteUploaded passes the value as
     * its selection argument "4".
     */
    private static final int MAX_RETRY            = 4;
    private static final int CLEAN_INTERVAL = 5 * 60;
    private static EventStore instance;
    /**
     * Serves as the database handle and as the lock object shared by the query and update methods.
     */
    private final DatabaseHelper dbHelper;
    private static final String LOG_TAG = null;
    private static final String SECONDARY_TAG = null;
    /**
     * The constructor gets its context from AppContextProvider rather than from the context passed
     * to init.
     */
    private EventStore() {
        final Context context = AppContextProvider.getContext();
        dbHelper = new DatabaseHelper(context);
        // Runs once per construction, so the cleanup task is queued as soon as the singleton
        // exists.
        registerCallback(); // 注册清理任务
    }

    /** 供入库任务调用的插入入口 */
    public static long insertEvent(EventStore store, Event event) {
        // This is a static bridge that lets a caller holding the store reach the private insert;
        // it returns the new row id, or -1 on failure.
        return store.insert(event);
    }

    /** 清空事件表 */
    private void deleteAll() {
        // This method takes no lock itself; its only shown caller is loadEvents, which already
        // holds dbHelper. Failures are printed and swallowed.
        try {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null where clause deletes every row; the returned row count is ignored.
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 221), null, null);
            Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 12));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 读取一批需要发送的事件 */
    public EventBatch loadEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // A null column list selects all columns, and the last argument is the orderBy, so
                // the sort order decides which rows fill the 100-event cap.
                cursor = db.query(
                        Base64DecryptUtils.decrypt(new byte[]{}, 243),
                        null,
                        null, null, null,
                        null,
                        Base64DecryptUtils.decrypt(new byte[]{}, 201));
                // Column indexes are looked up once before the loop and reused for every row.
                final int typeColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 190));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 174));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 245));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 145));
                final int timestampColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 17));
                final int contentColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 45));
                final int countColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 163));

                final ArrayList<Event> events  = new ArrayList<>();

                final long now = System.currentTimeMillis();
                int processed = 0; /* 已读取的事件数 */
                boolean isFinish;
                // Rows rejected by shouldRetry are skipped and do not count toward MAX_EVENTS, so
                // more than 100 rows may be scanned.
                while (cursor.moveToNext()) {
                    final int count = cursor.getInt(countColumn);
                    final long timestamp = cursor.getLong(timestampColumn);
                    // A row with count 0 is always taken; a row with count 4 or more is never
                    // taken.
                    if (shouldRetry(now, timestamp, count)) {
                        final int type = cursor.getInt(typeColumn);
                        final String content = cursor.getString(contentColumn);

                        Event event = new Event();
                        event.setContent(content);
                        event.setEventName(content);
                        event.setType(type);
                        event.setTimestamp(timestamp);
                        event.setStatus(count);
                        events.add(event);
                        processed++;
                        // Breaking here leaves the cursor on the 100th accepted row, which is why
                        // isAfterLast is false afterward.
                        if (processed >= MAX_EVENTS) {break;}
                    }
                }

                // isFinish stays true when nothing was read or the scan reached the end. If the
                // 100th accepted row is also the last row, the break still leaves isFinish false,
                // and the next call may return an empty batch.
                isFinish = true;
                if (events.size() > 0) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{50, 86, 27, 116, 26, 115, 7, 104, 26, 87, 54, 88, 57, 94, 59, 73}, 115),
                            HexDecryptUtils.decrypt(new byte[]{}, 123) + events.size());

                    if (cursor.isAfterLast()) {
                        Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 81));
                    } else {
                        isFinish = false;
                    }
                }
                // processed always equals events.size(), because both grow together in the loop.
                return new EventBatch(processed, events, isFinish);

            } catch (SQLiteBlobTooBigException e) {
                Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 89), e);
                deleteAll(); // 清空数据库
            } catch (Exception e) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 254), "", e);
            } finally {
                // The cursor is closed on every path, including both catch blocks.
                if (cursor != null) {
                    cursor.close();
                }
            }
            // This is reached only after a caught exception, so callers must handle a null batch.
            return null;
        }
    }

    /** 注册清理任务 */
    public void registerCallback() {
        // Each call queues another CleanupTask on DbWorker; nothing prevents duplicates.
        DbWorker.post(new CleanupTask(this));
    }

    /** 删除满足条件的事件，条件参数为 MAX_RETRY */
    public void deleteUploaded() {
        // The count query runs with the same selection and arguments as the delete, so the delete
        // and its log run only when matching rows exist.
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                final String selection = Base64DecryptUtils.decrypt(new byte[]{}, 33);
                final String[] selectionArgs = {Long.toString(MAX_RETRY)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 47), new String[] {}, selection, selectionArgs, null, null,
                        HexDecryptUtils.decrypt(new byte[]{}, 232));
                if (cursor.getCount() != 0) {
                    final int count = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 138), selection, selectionArgs);
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{100, 120, 78, 101, 77, 86, 56, 50, 81, 105, 49, 102, 69, 110, 77, 100, 102, 66, 116, 43, 68, 65, 61, 61, 10}, 54),
                            HexDecryptUtils.decrypt(new byte[]{}, 106) + count);
                }
                // In debug builds this adds a full count query after each cleanup.
                if (Logger2.DEBUG) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 8) + getEventCount());
                }
            } catch (Exception e) {
                // Failures are logged and never reach the caller.
                Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 217) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /** 获取当前事件数量 */
    public long getEventCount() {
        // This takes no lock of its own. It is called from inside locked methods, where the
        // current thread already holds dbHelper.
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 10));
    }

    /**
     * This returns the lock object too, so code that synchronizes on it shares the store's lock.
     */
    public static DatabaseHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    /**
     * If init was never called, this initializes the store with the context from
     * AppContextProvider.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContextProvider.getContext());
        }
        return instance;
    }

    /**
     * The double check keeps construction inside the class lock; the context argument is not used
     * by the constructor.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /** 提交入库任务 */
    public void enqueueTask(EventData eventData) {
        // A failure to post is logged with its message, and the event is dropped rather than
        // retried.
        try {
            DbWorker.post(new EnqueueTask(this, eventData));
        } catch (Throwable tr) {
            Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 50) + tr.getMessage());
        }
    }

    /** 插入事件到数据库 */
    private long insert(Event event) {
        synchronized (dbHelper) {
            try {
                // An invalid event returns -1 without opening the database.
                if (!event.isValid()) {
                    Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 209) + event.getType());
                    return -1;
                }
                final SQLiteDatabase db = dbHelper.getWritableDatabase();

                final ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 53), event.getEventName());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), event.getSessionId());
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 242), event.getType());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), event.getTimestamp());
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), event.getStatus());

                // SQLiteDatabase.insert returns -1 on a failed insert, so -1 means failure on both
                // this path and the error paths.
                final long id = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 236), null, values);
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 169) + id);

                // In debug builds each insert also runs a count query.
                if (Logger2.DEBUG) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 142) + getEventCount());
                }
                return id;
            } catch (Throwable tr) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 22) + tr.getMessage());
                return -1;
            }
        }
    }

    public int deleteEvents(ArrayList<Integer> ids) {
        synchronized (dbHelper)
        {
            // Null or empty input returns 0 before the database is opened.
            if (ids == null || ids.size() == 0){return 0;}
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // This is only an initial capacity estimate based on the first id's length. For
                // ids [12, 345, 6], it is 16 + (1 + 2) * 3 = 25, and the builder grows if needed.
                StringBuilder builder = new StringBuilder(16 + (1 + Long.toString(ids.get(0)).length()) * ids.size());
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 194));
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                builder.append(ids.get(0));
                // A separator is appended before each id after the first, so the list has no
                // trailing separator.
                for (int i = 1; i < ids.size(); i++) {
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                    builder.append(ids.get(i));
                }
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 102));

                // The ids are written into the where clause directly, so no selection arguments
                // are passed.
                final int deleteNum = db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 31), builder.toString(), null);
                // The return value is the number of rows deleted, or 0 if an exception is caught.
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{57, 93, 16, 127, 17, 120, 12, 99, 17, 92, 61, 83, 50, 85, 48, 66}, 120),
                        HexDecryptUtils.decrypt(new byte[]{}, 23) + deleteNum);
                if (Logger2.DEBUG) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 196) + getEventCount());
                }
                return deleteNum;
            } catch (Exception e) {
                Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 197) + e);
                return 0;
            }
        }
    }

    /** 在一个事务中逐条更新给定 id 的事件 */
    public void markUploaded(ArrayList<Integer> ids) {
        synchronized (dbHelper)
        {
            try {
                if (ids == null || ids.size() <= 0) {return;}
                Base64DecryptUtils.decrypt(new byte[]{}, 167);
                SQLiteDatabase db = null;
                try {
                    // All updates share one transaction, so either every id is changed or none is.
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    // This builds and runs one formatted statement per id; each id is inserted as
                    // an int.
                    for (Integer id : ids) {
                        db.execSQL(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 71),
                            Base64DecryptUtils.decrypt(new byte[]{}, 44),
                            Base64DecryptUtils.decrypt(new byte[]{}, 89),
                            HexDecryptUtils.decrypt(new byte[]{}, 125),
                            HexDecryptUtils.decrypt(new byte[]{}, 30),
                            id.intValue()));
                    }
                    // The commit happens only when endTransaction runs after this call. The catch
                    // paths end the transaction without reaching this line, which rolls back every
                    // update.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 72) + e.getMessage());
                    if (db != null) {
                        try {
                            db.endTransaction();
                            // The database is closed after rollback. A later getWritableDatabase
                            // call opens it again.
                            db.close();
                        } catch (Exception e1) {
                            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{97, 81, 49, 65, 76, 48, 69, 111, 88, 68, 78, 66, 68, 71, 48, 68, 89, 103, 86, 103, 69, 103, 61, 61, 10}, 40),
                                    HexDecryptUtils.decrypt(new byte[]{}, 247) + e1.getMessage());
                        }
                    }
                    return;
                } catch (Throwable tr) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e1) {
                            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 145) + e1.getMessage());
                        }
                    }
                    // The rethrown error is caught by the outer Throwable handler and logged, so
                    // this method never throws.
                    throw tr;
                }
                try {
                    // On the success path this ends the transaction and commits the updates, then
                    // closes the database.
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    Logger2.w(HexDecryptUtils.decrypt(new byte[]{88, 60, 113, 30, 112, 25, 109, 2, 112, 61, 92, 50, 83, 52, 81, 35}, 25),
                            HexDecryptUtils.decrypt(new byte[]{}, 208) + e.getMessage());
                }
            } catch (Throwable tr) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 44) + tr.getMessage());
            }
        }
    }

    /** 判断事件是否到了可以再次发送的时间 */
    public boolean shouldRetry(long currentTime, long eventTimestamp, int count) {
        // A count of zero or less means the event has never been retried, so it may be sent at
        // once.
        if (count <= 0) {
            return true;
        }
        if (count < MAX_RETRY) {
            // The wait grows with the retry count. For example, for count 2, if
            // getIntervalMillis(1) gave 60000, an event 30000 ms old returns false and one 60000
            // ms old returns true.
            int intervalMillis = OneTrackConfig.getIntervalMillis(count - 1);
            // Math.abs makes a timestamp in the future count by its distance from now instead of
            // giving a negative age.
            long dltTime = Math.abs(currentTime - eventTimestamp); // 已经存在多久
            if (dltTime >= intervalMillis) {
                return true;
            }
            return false; // 时间间隔不够
        } else {
            return false; // 超过重试次数
        }
    }

    /** 数据库辅助类 */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = null;
        private static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;

        public static final String COLUMN_ID = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_RETRY = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_DATA = null;

        /**
         * The database name comes from the first decrypted string, and the version is fixed at 1.
         */
        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 246), null, DATABASE_VERSION);
        }

        /**
         * This runs only when the database file is first created and sets up the schema with a
         * single statement.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 75));
        }

        /**
         * SQLiteOpenHelper calls this only when the stored version is below DATABASE_VERSION; with
         * version 1 it has nothing to migrate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }



}
