/*
 * Adds ad-specific query parameters to URLs and checks whether an id appears in an id list read
 * from SDK config. appendAdParams changes the URL only for product types 1 and 4, setting an
 * app-type parameter and a source-id parameter. The app-type value is chosen from the video's
 * orientation. appendParam adds a single parameter under a fixed key. isIdInList splits the config
 * string and parses each item as an integer.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdData;

import java.util.HashSet;
import java.util.Set;

public class AdParamUtil {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 160);

    /**
     * Returns the url unchanged when it is empty, when data is null, or when the product type is
     * anything other than 1 or 4.
     */
    public static String appendAdParams(String url, AdData data) {
        if (TextUtils.isEmpty(url) || null == data) {
            return url;
        }
        if (data.getProductType() == 1 || data.getProductType() == 4) {
            String appType = Base64DecryptUtils.decrypt(new byte[]{}, 178);
            if (data.isVideoAd()) {
                // Landscape video, where width is strictly greater than height, gets one value.
                // Every other case, including square video such as 720x720, gets the other.
                appType = data.getVideoWidth() > data.getVideoHeight() ? HexDecryptUtils.decrypt(new byte[]{}, 144) : Base64DecryptUtils.decrypt(new byte[]{}, 210);
            }

            url = StringUtil.setUrlParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 190), appType);

            String sourceId = String.valueOf(data.getSourceInfo().id);
            url = StringUtil.setUrlParam(url, HexDecryptUtils.decrypt(new byte[]{}, 188), sourceId);
        }
        return url;
    }

    public static String appendParam(String url, String value) {
        return StringUtil.addUrlParam(url, HexDecryptUtils.decrypt(new byte[]{}, 36), value);
    }

    public static boolean isIdInList(String key, int id) {
        String value = SdkContext.getInstance().getConfigManager().getString(Base64DecryptUtils.decrypt(new byte[]{}, 220), key, HexDecryptUtils.decrypt(new byte[]{}, 11));
        String[] value_list = value.split(HexDecryptUtils.decrypt(new byte[]{85}, 121));
        Set<Integer> resultSet = new HashSet<Integer>();
        try {
            // Parsing stops at the first item that is not an integer, and the exception is only
            // logged. Ids parsed before that item stay in the set and later ones are lost, so
            // items "3", "x", "5" give {3} and id 5 returns false.
            for (String item : value_list) {
                resultSet.add(Integer.parseInt(item));
            }
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return resultSet.contains(id);
    }

}
