/*
 * Small checks on a request status code and on aid strings.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.request.status.AdStatus;

public class ValidationUtils {

    public static boolean isSuccess(AdStatus status) {
        // Only code 100 counts as success.
        return status.getCode() == 100;
    }

    // Non-empty and at most 12 characters long.
    public static boolean isValidLength(String aid) {
        return !TextUtils.isEmpty(aid) && aid.length() <= 12;
    }

    public static boolean hasPrefix(String aid) {
        // Requires a non-null aid, since startsWith is called on it directly.
        return aid.startsWith(HexDecryptUtils.decrypt(new byte[]{},
                6));
    }
}
