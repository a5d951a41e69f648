/*
 * Resolves three string settings from the app's manifest meta-data. Each setting is looked up by a
 * fixed key, then by a prefixed form of that key, and for two of them falls back to a built-in
 * default. All lookups go through ActivityTracker.getInstance, which yields "" rather than null
 * for a missing key, so the TextUtils.isEmpty checks decide each fallback.
 */
package app.common.util.system.support;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ActivityStack {
    public static String downloadCallback(Context context) {
        String data = ActivityTracker.getInstance(context, HexDecryptUtils.decrypt(new byte[]{}, 221));
        if (TextUtils.isEmpty(data)) {
            // Only reached when the plain key is absent or empty; if the prefixed key is also
            // missing the caller gets "", since this method has no default.
            data = ActivityTracker.getInstance(context, withPrefix(Base64DecryptUtils.decrypt(new byte[]{}, 88)));
        }
        return data;
    }

    public static String lastActivity(Context context) {
        String data = ActivityTracker.getInstance(context, Base64DecryptUtils.decrypt(new byte[]{}, 6));
        if (TextUtils.isEmpty(data)) {
            data = ActivityTracker.getInstance(context, withPrefix(HexDecryptUtils.decrypt(new byte[]{}, 27)));
        }
        if (TextUtils.isEmpty(data)) {
            data = HexDecryptUtils.decrypt(new byte[]{}, 113);
        }
        return data;
    }

    public static String withPrefix(String name) {
        return Logger4.loadListener + name;
    }

    public static String resourceCache(Context context) {
        String data = ActivityTracker.getInstance(context, HexDecryptUtils.decrypt(new byte[]{}, 73));
        if (TextUtils.isEmpty(data)) {
            data = ActivityTracker.getInstance(context, withPrefix(HexDecryptUtils.decrypt(new byte[]{}, 92)));
        }
        if (TextUtils.isEmpty(data)) {
            data = HexDecryptUtils.decrypt(new byte[]{}, 115);
        }
        return data;
    }
}
