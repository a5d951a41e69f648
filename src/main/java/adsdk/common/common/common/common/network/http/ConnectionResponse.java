package adsdk.common.common.common.common.network.http;

import java.io.InputStream;

public class ConnectionResponse {

    public int responseCode;
    public String responseMessage;
    public InputStream inputStream;

    // contentLength is accepted but not stored
    public ConnectionResponse(int responseCode, String responseMessage, long contentLength, InputStream inputStream) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        this.inputStream = inputStream;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public boolean isSuccess() {
        return this.responseCode == 200;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    private byte[] data;

    /** The whole body, read once from the stream and kept; null without a body. */
    public synchronized byte[] getData() {
        if (data == null && inputStream != null) {
            try {
                data = com.xiaomi.onetrack.util.IoUtils.toByteArray(inputStream);
            } catch (java.io.IOException e) {
                return null;
            } finally {
                com.xiaomi.onetrack.util.IoUtils.closeQuietly(inputStream);
            }
        }
        return data;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String url;

    /** The URL that answered (after a redirect, the new one). */
    public String getUrl() {
        return url;
    }

    public ConnectionResponse setUrl(String url) {
        this.url = url;
        return this;
    }

}
