/*
 * Plain data holder for one stored event, filled by RecordQueryTask from a database row; toString
 * joins every field after a decoded label and quotes key, content and extras. size is taken from
 * ConfigManager.readSampleRate(extras), not from a column.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class EventRecord {
    public String key;
    public long size;
    public String content;
    public long timestamp;
    public JSONObject extras;

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 7) + key + "'" +
            HexDecryptUtils.decrypt(new byte[]{}, 99) + size +
            Base64DecryptUtils.decrypt(new byte[]{}, 88) + timestamp +
            Base64DecryptUtils.decrypt(new byte[]{}, 91) + content + "'" +
            Base64DecryptUtils.decrypt(new byte[]{}, 48) + extras + "'}";
    }
}
