package app.common.util.system.support;

import android.util.Base64;

/** The support package's text codec: Base64. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The decoded bytes, or null when the text is not Base64. */
    public static byte[] readBytes(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String writeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** As {@link #readBytes}, with no bytes for text that is not Base64. */
    public static byte[] appContext(String text) {
        byte[] bytes = readBytes(text);
        return bytes != null ? bytes : new byte[0];
    }
}
