/*
 * Holds the data for one stored event: type, timestamp, name, package name, session id, content,
 * and a status that defaults to LEVEL_LOW. Package name, session id and content start as empty
 * strings, but the event name starts null. A fresh Event therefore fails isValid until name,
 * package name and session id are all set to non-empty values.
 */
package com.xiaomi.onetrack.storage.event;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 事件实体
 */
public class Event {
    /**
     * These are the status levels for setStatus and getStatus. Within this class, only LEVEL_LOW
     * is used, as the default.
     */
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_HIGH = 2;
    private static final String logTag = null;
    private int type;
    private long timestamp;
    private String eventName;
    private String packageName = "";
    private String sessionId = "";
    private String content = "";
    private int status = LEVEL_LOW;

    public String getContent() {
        return this.content;
    }

    public int getType() {
        return this.type;
    }

    public String getEventName() {
        return this.eventName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so if any of the three fields is null or empty
     * the result is false. Content, type, timestamp and status are not checked.
     */
    public boolean isValid() {
        try {
            return (!TextUtils.isEmpty(this.eventName)) && (!TextUtils.isEmpty(this.packageName)) && (!TextUtils.isEmpty(this.sessionId));
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 14),
                    HexDecryptUtils.decrypt(new byte[]{}, 249) + e.getMessage());
        }
        // This is reached only when the check throws, and the event is then reported invalid.
        return false;
    }

    public void setContent(String str) {
        this.content = str;
    }

    public void setEventName(String str) {
        this.eventName = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
