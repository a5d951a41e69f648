/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates its table when the database
 * file is first made.
 */
package app.data.store.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class AdResponse extends SQLiteOpenHelper {
    public AdResponse(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 创建表
     *
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the table statement comes from the
        // decrypt helper.
        String createTable = Base64DecryptUtils.decrypt(new byte[]{}, 166);
        db.execSQL(createTable);
    }

    /**
     * Raising the version calls this method, which does nothing, so existing tables keep their
     * current schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
