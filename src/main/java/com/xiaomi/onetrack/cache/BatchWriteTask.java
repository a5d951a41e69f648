/*
 * Runnable that passes a captured list to ConfigManager.writeEntries for its owner, so the write
 * can run on an executor thread, after logging the list when debug logging is enabled.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class BatchWriteTask implements Runnable {

    public final ConfigManager owner;
    public final ArrayList items;

    public BatchWriteTask(ConfigManager owner, ArrayList data) {
        this.owner = owner;
        items = data;
    }

    @Override
    public void run() {
        // Checking the flag first means the list is only turned into a string when debug output is
        // on.
        if (Logger2.debugEnabled)
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 115) + items);
        com.xiaomi.onetrack.cache.ConfigManager.writeEntries(owner, items);
    }
}
