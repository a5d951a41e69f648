/*
 * Looks up one stored event by id in the cache database and turns its first matching row into an
 * EventRecord. The query is wrapped in a Callable, so it can be handed to an executor and its
 * result read from a Future, while queryRecord can also be called directly. Each exit path closes
 * the cursor itself rather than relying on a finally block.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable {
    /**
     * Passed as the single selection argument, so the selection string must hold exactly one
     * placeholder for it to bind to.
     */
    public final String id;
    public final ConfigManager database;

    public RecordQueryTask(ConfigManager db, String recordId) {
        this.database = db;
        this.id = recordId;
    }

    /**
     * Reads the stored record for the id, or returns null when there is none or the query fails.
     * A failure to close the cursor is logged with a message that depends on the outcome.
     */
    public EventRecord queryRecord() throws Exception {
        Cursor cursor = null;
        EventRecord record = null;
        try {
            String selection = Base64DecryptUtils.decrypt(new byte[]{}, 64);
            cursor = ConfigManager.getDbHelper(database).getWritableDatabase().query(
                    HexDecryptUtils.decrypt(new byte[]{}, 75),
                    null,
                    selection,
                    new String[]{id},
                    null,
                    null,
                    null
            );
            // Column indices are looked up once, before the cursor moves, because they do not
            // change from row to row.
            int keyIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 99));
            int extrasIdx = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 56));
            int contentIdx = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 253));
            int timestampIdx = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 189));
            // Only the first row is used; any further rows with the same id are ignored.
            if (cursor.moveToNext()) {
                record = new EventRecord();
                record.key = cursor.getString(keyIdx);

                String extrasStr = cursor.getString(extrasIdx);
                // Null or empty extras stay null instead of being parsed; malformed JSON throws
                // and falls into the catch below, giving a null result.
                if (!TextUtils.isEmpty(extrasStr)) {
                    record.extras = new JSONObject(extrasStr);
                }
                // size comes from the extras rather than a column, and it is read even when extras
                // is null.
                record.size = ConfigManager.readSampleRate(record.extras);

                record.content = cursor.getString(contentIdx);
                record.timestamp = cursor.getLong(timestampIdx);
            }
        } catch (Exception e) {
            // Any Exception, including query and JSON errors, is logged and turned into a null
            // result instead of reaching the caller.
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 16), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 169));
                }
            }
            return null;
        } catch (Throwable t) {
            // Errors are not swallowed: the cursor is closed first, then the throwable is rethrown
            // to the caller.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 47));
                }
            }
            throw t;
        }

        if (record != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 5));
                }
            }
            return record;
        }

        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 243));
            }
        }
        return null;
    }

    @Override
    public Object call() throws Exception {
        // The Callable is raw, so callers receive the result as Object and must cast it to
        // EventRecord.
        return queryRecord();
    }
}
