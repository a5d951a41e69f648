/*
 * Immutable, serializable fault notice, where status 0 marks a notice to show. toString prints
 * only the status and title, not the content.
 */
package com.xiaomi.gamecenter.sdk.protocol.login;

import java.io.Serializable;

/** A service fault notice: status 0 means a fault notice is to be shown. */
public class FaultInfo implements Serializable {

    /**
     * -1 when the server's notice had no status.
     */
    private final int status;
    private final String title;
    private final String content;

    public FaultInfo(int status, String title, String content) {
        this.status = status;
        this.title = title;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "FaultInfo{status=" + status + ", title=" + title + "}";
    }
}
