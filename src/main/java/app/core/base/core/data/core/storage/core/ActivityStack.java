/*
 * Defines a PlaceholderStub store whose table name comes from the ResourceCache held by the
 * Request singleton, reporting mode 0 and kind 1, plus builders for its create and migrate SQL.
 */
package app.core.base.core.data.core.storage.core;

import android.content.Context;

import app.core.base.core.data.core.ResourceCache;
import app.core.base.core.data.core.Request;
import app.core.base.core.data.core.config.core.StoreProperties;

public class ActivityStack extends PlaceholderStub {

    public ActivityStack(Context application, StoreProperties properties) {
        super(application, properties);
    }

    @Override
    public String getTableName() {
        // The name is read on every call, so it follows whichever ResourceCache the singleton
        // holds now; with none set the result is null.
        ResourceCache resourceCache = Request.getInstance().getResourceCache();
        if (resourceCache != null) {
            return resourceCache.getName();
        }
        return null;
    }

    @Override
    public byte getMode() {
        return 0;
    }

    @Override
    public byte getKind() {
        return 1;
    }

    // SQL that creates the table when it does not exist yet
    public static String createTableSql() {
        // Unlike getTableName this has no null check, so a ResourceCache must be set before
        // calling it; id is UNIQUE and retry and encrypt start at 0.
        return "CREATE TABLE IF NOT EXISTS " + Request.getInstance().getResourceCache().getName() + " "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT UNIQUE,value TEXT ,gen_time TEXT , retry INTEGER default 0 , encrypt INTEGER default 0)";
    }

    // SQL that adds the encrypt column to an existing table
    public static String addEncryptColumnSql() {
        // The column matches the one createTableSql already declares, so this suits only tables
        // created before that column existed.
        return "ALTER TABLE " + Request.getInstance().getResourceCache().getName() +
               " ADD COLUMN encrypt INTEGER default 0";
    }
}
