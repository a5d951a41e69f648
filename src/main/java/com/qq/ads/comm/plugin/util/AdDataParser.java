/*
 * Turns an ad's JSON into an ApkInfo, choosing one of two field layouts by the ad's type code.
 * parseAdInfo fills the ext info from the nested data object whenever it is present. For an app ad
 * it then reads flat fields from the data object. For a download ad it reads the app key from a
 * nested app object, and the count and icon URL from an optional extra object. getAdUrl follows
 * the same branching to pick a URL, and in both branches the status comes from ApkManager keyed by
 * the parsed app key.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.apkmanager.ApkManager;
import com.qq.e.comm.plugin.model.ApkInfo;
import com.qq.e.comm.plugin.model.ExtInfo;

import org.json.JSONObject;

public class AdDataParser {
    public static ApkInfo parseAdInfo(JSONObject json) {
        ApkInfo apkInfo = new ApkInfo();
        JSONObject dataJson = json.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 126));
        if (dataJson != null) {
            JSONObject extInfoJson = dataJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 243));
            if (extInfoJson != null) {
                apkInfo.setExtInfo(parseExtInfo(extInfoJson));
            }
        }
        // isAppAd is tested first, so type 38, which isSupportedAdType also accepts, always takes
        // this branch.
        if (isAppAd(json)) {
            if (dataJson != null) {
                apkInfo.setAppKey(dataJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 78)));
                // A missing level defaults to 5 and a missing count to 100000 here. The download
                // branch has no such defaults, so optInt and optLong give 0 there.
                apkInfo.setLevel(dataJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 52), 5));
                apkInfo.setCount(dataJson.optLong(HexDecryptUtils.decrypt(new byte[]{}, 253), 100000));
                apkInfo.setScore(dataJson.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 119)));
                apkInfo.setName(dataJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 41)));
                apkInfo.setIconUrl(dataJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 118)));
                apkInfo.setDescription(dataJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 110)));
                apkInfo.setSize(dataJson.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 63)));
                // Read after setAppKey so the lookup uses the key just parsed, which is "" when
                // absent because optString never returns null.
                apkInfo.setStatus(ApkManager.getInstance().getStatus(apkInfo.getAppKey()));
            }
        } else if (isDownloadAd(json)) {
            if (dataJson != null) {
                JSONObject appJson = dataJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 8));
                if (appJson != null) {
                    JSONObject preferredJson = appJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 193));
                    String appKey;
                    // The preferred object, when present, supplies the key in place of the app
                    // object's own field.
                    if (preferredJson != null) {
                        appKey = preferredJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 67));
                    } else {
                        appKey = appJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 90));
                    }
                    apkInfo.setAppKey(appKey);
                    apkInfo.setLevel(dataJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 120)));
                    apkInfo.setScore(dataJson.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 35)));
                    apkInfo.setName(dataJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 206)));
                    apkInfo.setDescription(dataJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 6)));
                    apkInfo.setSize(dataJson.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 141)));
                    apkInfo.setStatus(ApkManager.getInstance().getStatus(apkInfo.getAppKey()));
                    JSONObject extraJson = appJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 66));
                    String iconUrl;
                    if (extraJson != null) {
                        JSONObject extraDetailJson = extraJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 54));
                        // With the extra object present but no detail inside it, the count comes
                        // from the data object and the method returns at once, leaving the icon
                        // URL unset.
                        if (extraDetailJson == null) {
                            apkInfo.setCount(dataJson.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 92)));
                            return apkInfo;
                        }
                        apkInfo.setCount(extraDetailJson.optLong(HexDecryptUtils.decrypt(new byte[]{}, 174)));
                        iconUrl = extraDetailJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 152));
                    } else {
                        apkInfo.setCount(dataJson.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 125)));
                        iconUrl = dataJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                    }
                    apkInfo.setIconUrl(iconUrl);
                }
            }
        }
        return apkInfo;
    }

    public static ExtInfo parseExtInfo(JSONObject json) {
        ExtInfo extInfo = new ExtInfo();
        extInfo.setName(json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 40)));
        extInfo.setVersion(json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 213)));
        extInfo.setTime(json.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 246)));
        extInfo.setPrivacyUrl(json.optString(HexDecryptUtils.decrypt(new byte[]{}, 119)));
        extInfo.setPermissionUrl(json.optString(HexDecryptUtils.decrypt(new byte[]{}, 176)));
        extInfo.setDescriptionUrl(json.optString(HexDecryptUtils.decrypt(new byte[]{}, 10)));
        return extInfo;
    }

    /**
     * Returns null for a null json, an unrecognised type, a missing data object, or a download ad
     * without the app object; otherwise optString yields at least "".
     */
    public static String getAdUrl(JSONObject json) {
        if (json != null) {
            JSONObject dataJson = json.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 123));
            if (isAppAd(json) && dataJson != null) {
                return dataJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 132));
            }
            if (isDownloadAd(json) && dataJson != null) {
                JSONObject appJson = dataJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 247));
                if (appJson == null) {
                    return null;
                }
                JSONObject preferredJson = appJson.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 206));
                if (preferredJson != null) {
                    return preferredJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 71));
                }
                return appJson.optString(HexDecryptUtils.decrypt(new byte[]{}, 58));
            }
        }
        return null;
    }

    public static boolean isAppAd(JSONObject json) {
        // A missing type field reads as 0, so the result is false.
        return json != null && json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 143)) == 38;
    }

    public static boolean isDownloadAd(JSONObject json) {
        boolean result = false;
        if (json != null) {
            // Example: flag 1 with type 12 returns false; flag 0 with type 12 returns true through
            // isSupportedAdType; type 7 returns false either way.
            boolean enabled = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 245)) == 1;
            int optInt = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 84));
            if (enabled && isSpecialAdType(optInt)) {
                return false;
            }
            result = isSupportedAdType(optInt);
        }
        return result;
    }

    public static boolean isSupportedAdType(int i) {
        return i == 12 || i == 38 || i == 5 || i == 19;
    }

    /**
     * A subset of isSupportedAdType, used by isDownloadAd to exclude these types when the flag is
     * 1.
     */
    public static boolean isSpecialAdType(int i) {
        return i == 12 || i == 19;
    }
}
