/*
 * Sends report URLs through EventTracker. The URL comes either from a JSON field when the config's
 * report mode is not 1, or from an AdData item that marks itself reportable. report drops null or
 * empty URLs.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.ad.AdConfig;
import com.qq.e.comm.plugin.model.AdData;

import org.json.JSONObject;

public class ReportUtil {

    public static void reportFromConfig(AdConfig adConfig, JSONObject json) {
        if (adConfig != null && json != null && adConfig.getReportMode() != 1) {
            report(json.optString(HexDecryptUtils.decrypt(new byte[]{}, 61)));
        }
    }

    public static void reportFromItem(AdData adData) {
        if (adData != null && adData.isReportable()) {
            report(adData.getReportUrl());
        }
    }

    public static void report(String url) {
        if (!TextUtils.isEmpty(url)) {
            EventTracker.requestUrl(url, true);
        }
    }
}
