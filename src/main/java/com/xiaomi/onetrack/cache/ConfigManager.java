/*
 * Keeps an in-memory cache of EventRecord entries keyed by string, backed by a SQLite database
 * reached through EventDatabaseHelper, and answers typed lookups against the JSON extras of those
 * records. Writes go to the database in one transaction and mark each written key dirty in
 * dirtyFlags. The next read of a key that is absent from configs or marked dirty calls
 * refreshEntry, which runs a RecordQueryTask on BackgroundWorker, waits for it, stores the result
 * and clears the flag. Experiment lookups find a named object in a JSON array of a record's extras
 * and read a typed field from it, falling back to the caller's default on any miss or error.
 * Deletion waits for its background task with no time limit, and a refresh waits up to five
 * seconds.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.scheduler2.BackgroundWorker;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = null;
    /**
     * Upper bound and fallback for sample rates: used when the scene key is empty, no record is
     * found, or a stored rate lies outside 0 to 100.
     */
    private static final int MAX_RATE = 100;
    /**
     * Cache of records by key; it is filled only by refreshEntry and emptied per key only by
     * deleteEntry.
     */
    private ConcurrentHashMap<String, EventRecord> configs = new ConcurrentHashMap<>();
    /**
     * True once saveEntries has written a key and false after refreshEntry has reloaded it; a true
     * value forces a reload on the next getEntry or findConfigItem.
     */
    private ConcurrentHashMap<String, Boolean> dirtyFlags = new ConcurrentHashMap<>();
    private EventDatabaseHelper dbHelper;

    public static class InstanceHolder {
        /**
         * The JVM creates this on first access to the holder class, so construction is lazy and
         * happens once without explicit locking.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    private ConfigManager() {
        // The context is whatever AppContextProvider returns when the singleton is first created.
        Context context = AppContextProvider.getContext();
        dbHelper = new EventDatabaseHelper(context);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // 供后台任务访问数据库
    public static EventDatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    // 供后台任务写入记录
    public static void writeEntries(ConfigManager manager, ArrayList<EventRecord> entries) {
        // Runs the write on the caller's thread; saveEntries itself does not switch threads.
        manager.saveEntries(entries);
    }

    public void saveEntriesAsync(ArrayList<EventRecord> entries) {
        // Returns at once. The entries reach the database, and their keys are marked dirty, only
        // when BatchWriteTask runs, so a read made right after may still see the old cached
        // record.
        BackgroundWorker.post(new BatchWriteTask(this, entries));
    }

    /**
     * Upserts each entry inside one transaction: for every key it counts matching rows, updates
     * them if any exist and inserts a new row otherwise. Key and timestamp are always set, while
     * extras (as JSON text) and content are set only when non-null, so an update leaves those
     * columns as they were when the fields are null.
     */
    private void saveEntries(ArrayList<EventRecord> entries) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Built once and reused with each key as its only bound argument for both the count
            // and the update.
            String whereClause = Base64DecryptUtils.decrypt(new byte[]{}, 127);
            for (EventRecord each : entries) {
                ContentValues values = new ContentValues();
                values.put(HexDecryptUtils.decrypt(new byte[]{}, 228), each.key);
                values.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), each.timestamp);
                if (each.extras != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), each.extras.toString());
                }
                if (each.content != null) {
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), each.content);
                }

                // 判断是否已经存在了指定记录
                long count = DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[]{}, 45), whereClause, new String[] {each.key});
                // Example: a key already stored once gives count 1 and takes the update branch; a
                // new key gives 0 and is inserted.
                if (count > 0) {
                    int updated = db.update(Base64DecryptUtils.decrypt(new byte[]{}, 228), values, whereClause, new String[] {each.key});
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 240) + updated);
                } else {
                    long rowID = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 74), null, values);
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 60) + rowID);
                }

                // 标记为需要从数据库重新读取
                dirtyFlags.put(each.key, true);
            }
            // Reached only when every entry was written; without it endTransaction would roll the
            // whole batch back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure is logged, the transaction is ended without being marked successful so
            // nothing is kept, and the method returns without rethrowing.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 26), e);
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 83) + endError);
                }
            }
            return;
        } catch (Throwable t) {
            // Errors that are not Exceptions still end the transaction before being rethrown to
            // the caller.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception endError) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 80) + endError);
                }
            }
            throw t;
        }
        try {
            // Normal path: ends the transaction that was marked successful, committing all
            // entries; a failure here is only logged.
            db.endTransaction();
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 21) + e);
        }
    }

    public void deleteEntry(String key) {
        // Wraps DeleteRecordTask with a null result so get can wait for it; the wait has no
        // timeout.
        FutureTask<Void> task = new FutureTask<Void>(
                new DeleteRecordTask(this, key), null);
        BackgroundWorker.post(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the wait even if the task failed or the wait was interrupted, so the cached
        // copy is dropped in every case.
        configs.remove(key);
    }

    /**
     * Returns the first element of a JSON array in the scene's extras whose string field under a
     * fixed key equals experimentName. It returns null for an empty argument, no record, no
     * extras, no array or no match. Any exception, such as an array element that is not a JSON
     * object, is logged and also yields null.
     */
    private JSONObject findConfigItem(String sceneKey, String experimentName) {
        try {
            if (TextUtils.isEmpty(sceneKey) || TextUtils.isEmpty(experimentName)) {
                return null;
            }

            // Same reload rule as getEntry: reload when nothing is cached or the key was written
            // since the last load.
            if (configs.get(sceneKey) == null || (dirtyFlags.containsKey(sceneKey) && dirtyFlags.get(sceneKey).booleanValue())) {
                refreshEntry(sceneKey);
            }
            EventRecord record = configs.get(sceneKey);
            if (record != null && record.extras != null) {
                JSONArray experiments = record.extras.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 221));
                if (experiments != null) {
                    for (int i = 0; i < experiments.length(); i++) {
                        JSONObject ex = experiments.getJSONObject(i);
                        if (TextUtils.equals(experimentName, ex.optString(Base64DecryptUtils.decrypt(new byte[]{}, 241)))) {
                            if (Logger2.debugEnabled) {
                                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 154) + (ex != null ? ex.toString() : ""));
                            }
                            return ex;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 217) + e.toString());
        }
        return null;
    }

    public String getValue(String key) {
        EventRecord record = getEntry(key);
        // Gives the empty string when no record exists, but a record whose content is null still
        // returns null.
        return (record != null) ? record.content : "";
    }

    public String getExtraString(String key) {
        EventRecord record = getEntry(key);
        // Reads one fixed field of the extras; a missing field gives the empty string from
        // optString.
        return (record != null && record.extras != null) ?
                record.extras.optString(HexDecryptUtils.decrypt(new byte[]{}, 3)) : "";
    }

    public int getIntValue(String key) {
        EventRecord record = getEntry(key);
        // A missing or non-numeric field gives 0, the same as having no record.
        return (record != null && record.extras != null) ?
                record.extras.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 29)) : 0;
    }

    /**
     * Returns the default when no experiment matches. A missing or unconvertible key makes
     * getBoolean throw, which is logged and also returns the default.
     */
    public boolean getBoolean(String sceneKey, String experimentName, String key, boolean defaultValue) {
        try {
            JSONObject conf = findConfigItem(sceneKey, experimentName);
            if (conf == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 136));
                return defaultValue;
            }
            return conf.getBoolean(key);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 135) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same fallback rules as getBoolean, using the JSON library's int conversion.
     */
    public int getInt(String sceneKey, String experimentName, String key, int defaultValue) {
        try {
            JSONObject conf = findConfigItem(sceneKey, experimentName);
            if (conf == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 179));
                return defaultValue;
            }
            return conf.getInt(key);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 248) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same fallback rules as getBoolean, using the JSON library's long conversion.
     */
    public long getLong(String sceneKey, String experimentName, String key, long defaultValue) {
        try {
            JSONObject conf = findConfigItem(sceneKey, experimentName);
            if (conf == null) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 82));
                return defaultValue;
            }
            return conf.getLong(key);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 51) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same fallback rules as getBoolean, using the JSON library's double conversion.
     */
    public double getDouble(String sceneKey, String experimentName, String key, double defaultValue) {
        try {
            JSONObject conf = findConfigItem(sceneKey, experimentName);
            if (conf == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 200));
                return defaultValue;
            }
            return conf.getDouble(key);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 216) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same fallback rules as getBoolean; only a missing key or a JSON null falls back here.
     */
    public String getString(String sceneKey, String experimentName, String key, String defaultValue) {
        try {
            JSONObject conf = findConfigItem(sceneKey, experimentName);
            if (conf == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 171));
                return defaultValue;
            }
            return conf.getString(key);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 194) + e.toString());
        }
        return defaultValue;
    }

    public boolean getFlag(String key, String flag) {
        boolean value = false;
        try {
            EventRecord record = getEntry(key);
            // The has check keeps a missing flag at false; a present value that optBoolean cannot
            // read as a boolean also gives false.
            if (record != null && record.extras != null && record.extras.has(flag)) {
                value = record.extras.optBoolean(flag);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 62) + e.toString());
        }
        return value;
    }

    /**
     * Reloads when the key is not cached or is flagged dirty. If the reload fails or finds
     * nothing, the previously cached record, possibly stale, or null is returned.
     */
    public EventRecord getEntry(String key) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 7) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 231) + dirtyFlags + HexDecryptUtils.decrypt(new byte[]{}, 122) + String.valueOf(configs.get(key)));
        try {
            if (configs.get(key) == null || (dirtyFlags.containsKey(key) && dirtyFlags.get(key).booleanValue())) {
                refreshEntry(key);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 238) + e.getMessage());
        }
        return configs.get(key);
    }

    /**
     * Example: a stored rate of 37 gives 37, while 150 or -5 give 100, as does a missing field. A
     * null record throws inside the try and also gives 100.
     */
    private static int parseSampleRate(JSONObject record) {
        int rate = MAX_RATE;
        try {
            rate = record.optInt(HexDecryptUtils.decrypt(new byte[]{}, 105), MAX_RATE);
            if (rate < 0 || rate > MAX_RATE) {
                rate = MAX_RATE;
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 120) + e.getMessage());
        }
        return rate;
    }

    public static int readSampleRate(JSONObject record) {
        return parseSampleRate(record);
    }

    public long getSampleRate(String sceneKey, String experimentName) {
        if (TextUtils.isEmpty(sceneKey)) {
            return MAX_RATE;
        }
        try {
            // Only an absent record triggers a reload here; the dirty check happens inside getInt
            // through findConfigItem.
            if (configs.get(sceneKey) == null) {
                refreshEntry(sceneKey);
            }
            if (configs.get(sceneKey) != null) {
                // Here -1 marks no usable value: no matching experiment, no such field, or an
                // error.
                int sr = getInt(sceneKey, experimentName, Base64DecryptUtils.decrypt(new byte[]{}, 231), -1);
                // 实验中没有采样率时，使用记录自身的采样率
                if (sr == -1) {
                    EventRecord record = configs.get(sceneKey);
                    if (record != null) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 17) + record.size);
                        return record.size;
                    }
                }
                // Example: an experiment value of 40 is returned as 40 as is; with no experiment
                // value the record's size field is returned instead.
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 230) + sr);
                return sr;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 209) + e.toString());
        }
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 163));
        // Reached for an empty record lookup or an exception.
        return MAX_RATE;
    }

    /**
     * Blocks the caller for at most five seconds. On a timeout, failure or null result, the cache
     * and dirty flag are left as they were, so a dirty key is reloaded again on the next read.
     */
    public void refreshEntry(String key) {
        FutureTask<EventRecord> task = new FutureTask<EventRecord>(new RecordQueryTask(this, key));
        BackgroundWorker.post(task);
        try {
            EventRecord record = task.get(5L, TimeUnit.SECONDS);
            if (record != null) {
                configs.put(key, record);
                // Cleared only after a successful load, so later reads use the cache until the
                // next write.
                dirtyFlags.put(key, Boolean.FALSE);
                if (Logger2.debugEnabled) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 230) + key + Base64DecryptUtils.decrypt(new byte[]{}, 119) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 255) + e.toString());
        }
    }
}
