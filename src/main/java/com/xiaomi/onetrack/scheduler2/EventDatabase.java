/*
 * Keeps analytics events in a local SQLite table, storing each event's extras as an encrypted
 * blob, and hands them back in size-bounded JSON batches. Callers get the single instance through
 * init or getInstance. They queue writes with enqueueInsert so that BackgroundWorker does them off
 * the calling thread, read with loadBatch, and remove rows with deleteByIds. Inserts and deletes
 * lock on the shared DatabaseHelper, while loadBatch and count read without that lock. Both write
 * paths update the flag in OneTrackConfig: a successful insert clears it, and a delete sets it
 * only when the table ends up empty.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.SymmetricCipherUtils;
import com.xiaomi.onetrack.config.Codec;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created singleton; creating it opens the helper and queues one ExpiredDataCleaner.
 */
public class EventDatabase {
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 137);
    private static final String TABLE = HexDecryptUtils.decrypt(new byte[]{}, 120);
    private static final int MAX_BATCH_LENGTH = 307200;
    private static final int MAX_EVENT_BYTES = 204800;
    private static final int EXPIRE_DAYS = 7;
    private static final int MAX_EVENT_COUNT = 300;
    private static final boolean VERBOSE = false;
    /**
     * Assigned only inside init under the class lock; getInstance falls back to init with the
     * application context while it is still null.
     */
    private static EventDatabase instance;
    /**
     * One receiver object, created when the class loads and passed to every registerReceiver call.
     */
    private static BroadcastReceiver receiver = new Dispatcher();
    private DatabaseHelper dbHelper;

    /**
     * Private, so the only instance comes from init; besides opening the helper it queues one
     * cleanup task.
     */
    private EventDatabase() {
        this.dbHelper = new DatabaseHelper(AppContextProvider.getContext());
        scheduleCleanup();
    }

    /**
     * Static accessor exposing the private helper to code that holds an instance.
     */
    public static DatabaseHelper getDbHelper(EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * Registers the shared receiver for two actions; init calls this on every call, not only when
     * it creates the instance.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 130));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 7));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Deletes every row in the table; loadBatch uses it when a row is too large to read, and any
     * failure is only printed.
     */
    private void clearEvents() {
        try {
            this.dbHelper.getWritableDatabase().delete(HexDecryptUtils.decrypt(new byte[]{}, 8), null, null);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 252));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the rows of the whole table with a single query on a readable database, without
     * taking the helper lock.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(this.dbHelper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[]{}, 184));
    }

    /**
     * Static bridge to the private doInsert, which writes on whatever thread calls it.
     */
    public static void insertEvent(EventDatabase eventDatabase, EventData eventData) {
        eventDatabase.doInsert(eventData);
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContextProvider.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes one event synchronously while holding the helper lock, so it cannot interleave with
     * deleteByIds. Invalid events are logged with their channel and dropped without a write.
     */
    private void doInsert(EventData eventData) {
        synchronized (this.dbHelper) {
            if (!eventData.isValid()) {
                Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 21) + eventData.getChannel());
                return;
            }
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), eventData.getEventName());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), eventData.getPackageName());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), eventData.getChannel());
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 65), Integer.valueOf(eventData.getType2()));
            // The stored time is the wall-clock time of this write.
            contentValues.put(Base64DecryptUtils.decrypt(new byte[]{}, 39), Long.valueOf(System.currentTimeMillis()));
            // The size limit applies to the encrypted bytes, not the JSON text: a 204800-byte
            // ciphertext is still stored, while 204801 bytes is logged and nothing is written.
            byte[] encrypt = encrypt(eventData.getExtras().toString());
            if (encrypt.length > 204800) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 250));
                return;
            }
            contentValues.put(HexDecryptUtils.decrypt(new byte[]{}, 254), encrypt);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, in which case the
            // follow-up updates below are skipped.
            long insert = writableDatabase.insert(HexDecryptUtils.decrypt(new byte[]{}, 52), null, contentValues);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 204) + insert);
            if (insert != -1) {
                if (Logger2.isDebug) {
                    // Counting costs an extra query, so it runs only when debug logging is on.
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 63) + count());
                }
                long currentTimeMillis = System.currentTimeMillis();
                String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                // Only events on one particular channel refresh the last-event time in
                // AppInfoUtil, while every successful insert clears the OneTrackConfig flag.
                if (decrypt.equals(eventData.getChannel())) {
                    AppInfoUtil.updateLastEventTime(currentTimeMillis);
                }
                OneTrackConfig.setDisabled(false);
            }
            return;
        }
    }

    /**
     * Double-checked creation under the class lock keeps one instance even with concurrent first
     * callers; receiver registration still runs on each call.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Queues the write on BackgroundWorker instead of touching the database on the caller's
     * thread.
     */
    public synchronized void enqueueInsert(EventData eventData) {
        BackgroundWorker.post(new SaveEventTask(this, eventData));
    }

    /**
     * Reads rows in the query's sort order and gathers their decrypted extras into a JSON batch.
     * It returns null when the table is empty, when the first row's priority is above maxPriority,
     * or on any exception.
     */
    public EventBatch loadBatch(int maxPriority) {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().query(Base64DecryptUtils.decrypt(new byte[]{}, 85), null, null, null, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 139));
            int idColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 15));
            int nameColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 220));
            cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 221));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 51));
            int priorityColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            int dataColumn = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 11));
            int timeColumn = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 168));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean first = true;
            int eventCount = 0;
            int totalLength = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                cursor.getLong(timeColumn);
                cursor.getString(nameColumn);
                String data = null;
                // A null blob leaves data null, which the JSONObject constructor below rejects,
                // ending the whole load in the generic catch with null.
                byte[] blob = cursor.getBlob(dataColumn);
                if (blob != null) {
                    data = decrypt(blob);
                }
                // Only the first row decides whether anything at this priority is available
                if (first) {
                    int priority = cursor.getInt(priorityColumn);
                    // With maxPriority 1 and a first row of priority 2, nothing is collected and
                    // null is returned at once.
                    if (priority > maxPriority) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 215) + maxPriority + Base64DecryptUtils.decrypt(new byte[]{}, 177) + priority);
                        return null;
                    }
                    first = false;
                }
                JSONObject jSONObject = new JSONObject(data);
                try {
                    events.put(jSONObject);
                    ids.add(Long.valueOf(id));
                    eventCount++;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 167), e);
                }
                // The limit is checked after the row is added, so a batch can exceed it: rows of
                // 120000 characters each give totals of 120000, 240000, then 360000, which stops
                // the loop with all three rows included.
                totalLength += data.length();
                if (totalLength >= 307200) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 213) + totalLength);
                    break;
                }
            }
            // Reached only when at least one row was collected; the ids are in the form
            // deleteByIds takes.
            if (ids.size() > 0) {
                boolean hasMore;
                // The last EventBatch argument comes from where the cursor ended: true once the
                // rows ran out, otherwise from the priority of the row the cursor is on.
                if (cursor.isAfterLast()) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 159));
                    hasMore = true;
                } else {
                    hasMore = cursor.getInt(priorityColumn) > maxPriority;
                }
                return new EventBatch(events, eventCount, ids, hasMore);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 70), e);
            clearEvents();
            return null;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 255), "", e);
            return null;
        } finally {
            // Runs on every path, including the early null return inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Posts an ExpiredDataCleaner for this instance; the constructor calls it once.
     */
    public void scheduleCleanup() {
        BackgroundWorker.post(new ExpiredDataCleaner(this));
    }

    /**
     * Deletes the given row ids in one statement under the helper lock and returns how many rows
     * went; null or empty input and any exception give 0.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        int deleted = 0;
        synchronized (this.dbHelper) {
            if (ids != null) {
                if (ids.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                        // Only an initial capacity based on the first id: ten ids starting with
                        // 12345 give (5 + 1) * 10 + 16 = 76 characters, and the builder grows if
                        // later ids are longer.
                        StringBuilder sb = new StringBuilder(((Long.toString(ids.get(0).longValue()).length() + 1) * ids.size()) + 16);
                        // The selection is built as a prefix, the first id, each further id after
                        // a separator, then a closing suffix; the ids are appended as numbers, so
                        // no bind arguments are passed.
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 6));
                        sb.append(ids.get(0));
                        int size = ids.size();
                        for (int index = 1; index < size; index++) {
                            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 39));
                            sb.append(ids.get(index));
                        }
                        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 236));
                        deleted = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 169), sb.toString(), null);
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 25) + deleted);
                        // The remaining count goes through getInstance rather than this object,
                        // and the OneTrackConfig flag is set only when no rows remain.
                        long count = getInstance().count();
                        OneTrackConfig.setDisabled(count == 0);
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 23) + count);
                        return deleted;
                    } catch (Exception e) {
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 18) + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * The key bytes are the hex text of Codec's secret key, not the raw key. The plaintext is
     * encoded with the platform default charset, UTF-8 on Android, which decrypt also uses.
     */
    public static byte[] encrypt(String plaintext) {
        String key = DigestUtils.toHexString(Codec.getSecretKey(), true);
        return SymmetricCipherUtils.encryptBytes(plaintext.getBytes(), key.getBytes());
    }

    /**
     * Derives the same hex-text key as encrypt on each call and decodes the result with the
     * default charset.
     */
    public static String decrypt(byte[] data) {
        return new String(SymmetricCipherUtils.decryptBytes(data, DigestUtils.toHexString(Codec.getSecretKey(), true).getBytes()));
    }

    /**
     * Opens the event database at version 1 and runs its single creation statement only when the
     * database file is first created; onUpgrade does nothing.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_CHANNEL = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        private static final int DATABASE_VERSION = 1;
        private static final String CREATE_TABLE = null;

        public DatabaseHelper(Context context) {
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 184), (SQLiteDatabase.CursorFactory) null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 62));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
