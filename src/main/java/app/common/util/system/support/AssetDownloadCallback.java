/*
 * Converts text to and from ActivityUtils' byte form using the platform default charset;
 * decodeText returns an empty string when no bytes come back.
 */
package app.common.util.system.support;

public final class AssetDownloadCallback {

    public static String decodeText(String str) {
        byte[] readBytes = ActivityUtils.readBytes(str);
        return readBytes != null ? new String(readBytes) : "";
    }

    public static String encodeText(String str) {
        return ActivityUtils.writeBytes(str.getBytes());
    }
}
