/*
 * SQLiteOpenHelper for a local database at version 1. onCreate runs a single creation statement
 * and logs it, and onUpgrade does nothing, so raising DB_VERSION would leave an existing schema
 * unchanged.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class EventDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Android calls onCreate only when the database file does not exist yet. While this stays at
     * 1, onUpgrade is never triggered.
     */
    private static final int DB_VERSION = 1;

    public static final String COLUMN_ID = null;
    public static final String COLUMN_DATA = null;
    public static final String COLUMN_TIME = null;
    public static final String COLUMN_PRIORITY = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_STATE = null;
    public static final String COLUMN_EXTRA = null;
    public static final String COLUMN_TOKEN = null;
    private static final String DB_TAG = null;


    public EventDatabaseHelper(Context ctx) {
        // The null argument selects the default cursor factory.
        super(ctx, HexDecryptUtils.decrypt(new byte[]{}, 104), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HexDecryptUtils.decrypt(new byte[]{}, 2));
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 187));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
