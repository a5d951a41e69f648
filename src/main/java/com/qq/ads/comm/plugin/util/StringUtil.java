/*
 * Builds and searches values joined by a separator in one string, and edits URL query parameters.
 * setUrlParam sets a parameter through DefLogin, and addUrlParam appends one through Uri's
 * builder.
 */
package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

import adsdk.internal.ads.core.module.util.common.DefLogin;

/** List-in-a-string and URL helpers; each takes nulls. */
public class StringUtil {

    public static String appendValue(String base, String separator, String value) {
        // An empty base yields just the value, so appendValue(appendValue(null, ",", "a"), ",",
        // "b") gives "a,b" with no leading separator.
        return TextUtils.isEmpty(base) ? value : base + separator + value;
    }

    public static boolean containsValue(String text, String separator, String value) {
        // The separator is quoted, so regex characters such as "|" split literally. Matching is on
        // whole items: "a" is not found in "ab,c".
        return !TextUtils.isEmpty(text) && Arrays.asList(TextUtils.split(text, java.util.regex.Pattern.quote(separator))).contains(value);
    }

    /** Sets the query parameter, replacing a value it has. */
    public static String setUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return DefLogin.putUrlParam(url, key, value);
    }

    public static String addUrlParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public static String replace(String text, String macro, String value) {
        if (text == null || TextUtils.isEmpty(macro)) {
            return text;
        }
        return text.replace(macro, value == null ? "" : value);
    }
}
