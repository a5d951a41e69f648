/*
 * Rebuilds the query keeping every other parameter with its repeated values in their order, drops
 * all values of key, and appends key=value at the end. For example, "a?x=1&k=2&y=3" with k and 9
 * gives "a?x=1&y=3&k=9".
 */
package adsdk.internal.ads.core.module.util.common;

import android.net.Uri;

/** Sets one query parameter of a URL, replacing an earlier value of it. */
public final class DefLogin {

    private DefLogin() {
    }

    public static String putUrlParam(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String old : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, old);
                }
            }
        }
        return builder.appendQueryParameter(key, value).build().toString();
    }
}
