/*
 * Picks a button background color for an ad, builds a RemindInfo from a response JSON, and checks
 * whether an ad already holds a usable RemindInfo. The three static helpers do not call each
 * other. parseAdInfo and hasValidInfo apply the same rule: title and content must both be
 * non-empty. resolveButtonColor reads its color table from the SdkContext config, and parseAdInfo
 * asks AdDataParser.isDownloadAd to choose the default button text.
 */
package com.qq.ads.comm.plugin.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.RemindInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDataParser2 {

    /**
     * Starts from a default color and returns it unchanged when adData is null. Otherwise the
     * color table is treated as a JSON array of objects. Each object is looked up with one key: a
     * fixed key for ad type 25, and adData.getColorKey() for any other type. Every element with a
     * non-empty value overwrites the result, so the last match wins. For example,
     * [{k:"#FF0000"},{k:"#00FF00"}] gives green.
     */
    public static int resolveButtonColor(AdData adData) {
        int buttonBgColor = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 231));
        if (adData != null) {
            String jsonString = SdkContext.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 151));
            LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 21), (Base64DecryptUtils.decrypt(new byte[]{}, 63) + jsonString));
            // An empty or missing config value is replaced by a built-in string, so the parsing
            // below still runs.
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = HexDecryptUtils.decrypt(new byte[]{}, 59);
            }

            String key;
            if (adData.getAdType() != 25) {
                key = adData.getColorKey();
            } else {
                key = HexDecryptUtils.decrypt(new byte[]{}, 234);
            }
            // Malformed JSON, a non-object element or a bad color string is caught here. The
            // method then returns whatever color was set before the failing step.
            try {
                JSONArray colorArray = new JSONArray(jsonString);
                int arrayLen = colorArray.length();
                for (int i = 0; i < arrayLen; i++) {
                    JSONObject colorObj = colorArray.getJSONObject(i);
                    String color = colorObj.optString(key);
                    if (!TextUtils.isEmpty(color)) {
                        buttonBgColor = Color.parseColor(color);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buttonBgColor;
    }

    /**
     * respJson must be non-null. The method returns null unless both title and content are
     * non-empty; only then are the remaining fields read.
     */
    public static RemindInfo parseAdInfo(JSONObject respJson) {
        RemindInfo adInfo = new RemindInfo();
        adInfo.title = respJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 109));
        adInfo.content = respJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 219));
        if (TextUtils.isEmpty(adInfo.title) || TextUtils.isEmpty(adInfo.content)) {
            return null;
        }
        JSONArray reportUrls = respJson.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 131));
        // reportUrls stays unset when the array is missing or empty. Otherwise each element is
        // copied in order through optString.
        if (!(reportUrls == null || reportUrls.length() <= 0)) {
            adInfo.reportUrls = new String[reportUrls.length()];
            int reportUrlsLen = reportUrls.length();
            for (int i = 0; i < reportUrlsLen; i++) {
                adInfo.reportUrls[i] = reportUrls.optString(i);
            }
        }
        adInfo.detail = respJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 218));
        adInfo.extra = respJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        adInfo.buttonText = respJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 136));
        // When the response has no button text, a default is chosen depending on whether
        // AdDataParser.isDownloadAd treats the response as a download ad.
        if (TextUtils.isEmpty(adInfo.buttonText)) {
            adInfo.buttonText = AdDataParser.isDownloadAd(respJson) ? HexDecryptUtils.decrypt(new byte[]{}, 126)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 50);
        }
        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 165)
                , HexDecryptUtils.decrypt(new byte[]{}, 233) + adInfo.toString());
        return adInfo;
    }

    /**
     * Returns true only for a non-null ad whose RemindInfo has a non-empty title and content. This
     * is the same test parseAdInfo uses before it accepts a response.
     */
    public static boolean hasValidInfo(AdData adData) {
        if (adData != null && adData.getRemindInfo() != null) {
            RemindInfo info = adData.getRemindInfo();
            if (!TextUtils.isEmpty(info.title) && !TextUtils.isEmpty(info.content)) {
                return true;
            }
        }

        return false;
    }

}
