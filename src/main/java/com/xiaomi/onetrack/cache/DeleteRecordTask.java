/*
 * Runnable that deletes rows matching the given track id from a table in the owner's ConfigManager
 * database. The id is passed as a bound argument rather than spliced into the condition.
 */
package com.xiaomi.onetrack.cache;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeleteRecordTask implements Runnable {

    public final ConfigManager owner;
    public final String trackId;

    public DeleteRecordTask(ConfigManager owner, String id) {
        this.owner = owner;
        trackId = id;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = com.xiaomi.onetrack.cache.ConfigManager.getDbHelper(owner).getWritableDatabase();
            String condition = Base64DecryptUtils.decrypt(new byte[]{}, 140);
            db.delete(HexDecryptUtils.decrypt(new byte[]{}, 247), condition, new String[]{trackId});
        } catch (Exception ex) {
            // Any failure, including opening the writable database, is printed and swallowed, so
            // whoever queued the task never sees it.
            ex.printStackTrace();
        }
    }
}
