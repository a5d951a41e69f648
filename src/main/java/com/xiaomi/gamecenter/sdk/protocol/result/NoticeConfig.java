/*
 * Reads one notice object from the server's list into fixed fields. Missing strings become empty
 * strings, and a missing type becomes -1, which matches none of the kinds.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** One notice from the channel server: its id, kind (0 text, 1 image, 2 web) and texts. */
public class NoticeConfig {

    private final String id;
    private final int type;
    private final String title;
    private final String content;

    public NoticeConfig(JSONObject json) {
        id = json.optString("id");
        type = json.optInt("type", -1);
        title = json.optString("title");
        content = json.optString("content");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Prints only the id and type; title and content are left out.
        return "NoticeConfig{id=" + id + ", type=" + type + "}";
    }
}
