/*
 * Joins a value onto a base string with StringUtil.appendValue only while their combined length
 * stays within a configured limit, 2000 by default. Otherwise it logs, reports an event code and
 * returns base unchanged. An empty or null base or value also returns base as-is. The two append
 * methods differ in config key, separator, log text and report code.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;

public class TextJoinUtil {

    public static String appendWithinLimit(String base, String value) {
        if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(value)) {
            int limit = SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 22), 2000);
            // Only base and value are counted, not the separator. For example, 1500 plus 600 is
            // 2100, which is over 2000, so the value is dropped and 100022 is reported.
            if (base.length() + value.length() <= limit) {
                return StringUtil.appendValue(base, Base64DecryptUtils.decrypt(new byte[]{}, 154), value);
            }
            LogUtil.logWithTag(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 246), base, value);
            ReportManager.report(100022, null);
        }
        return base;
    }

    public static boolean isValidText(String text) {
        // Delegates to StringUtil.containsValue with two fixed strings.
        return StringUtil.containsValue(text, HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 13));
    }

    public static String appendWithinLimitChecked(String base, String value) {
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(value)) return base;
        int limit = SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 56), 2000);
        if (base.length() + value.length() <= limit) {
            return StringUtil.appendValue(base, Base64DecryptUtils.decrypt(new byte[]{}, 12), value);
        }
        LogUtil.logWithTag(HexDecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 32), base, value);
        // This method reports 100162, which keeps its overflows apart from those of
        // appendWithinLimit.
        ReportManager.report(100162, null);
        return base;
    }
}
