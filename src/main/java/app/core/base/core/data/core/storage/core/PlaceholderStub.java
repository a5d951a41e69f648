/*
 * The constructor opens or creates the named database and runs every schema statement each time a
 * store is built, so those statements must tolerate a table that already exists. put stamps each
 * row with the current time; get returns the first value stored for an id, or null.
 */
package app.core.base.core.data.core.storage.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.base.core.data.core.config.core.StoreProperties;

/** A key-value store in a SQLite table (columns id, value, gen_time); subclasses name the table. */
public abstract class PlaceholderStub {

    public final SQLiteDatabase database;

    public PlaceholderStub(Context application, StoreProperties properties) {
        database = application.openOrCreateDatabase(properties.databaseName, Context.MODE_PRIVATE, null);
        for (String sql : properties.schema) {
            database.execSQL(sql);
        }
    }

    public abstract String getTableName();

    public abstract byte getMode();

    public abstract byte getKind();

    public void put(String id, String value) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("value", value);
        row.put("gen_time", String.valueOf(System.currentTimeMillis()));
        // CONFLICT_REPLACE replaces a row with the same id only if the schema makes id unique;
        // without that, rows for one id pile up.
        database.insertWithOnConflict(getTableName(), null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String get(String id) {
        Cursor cursor = database.query(getTableName(), new String[]{"value"}, "id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
