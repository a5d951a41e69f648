/*
 * Holds resource info and serialises it as JSON text in toString. When the raw JSON object is set,
 * its text is returned unchanged. Otherwise a new object is built from adInfo, resourceCache and
 * downloadCallback, and imageReady is not written.
 */
package adsdk.core.core.core.core.model.response;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONObject;

import adsdk.core.core.core.core.model.ImageInfo;
import adsdk.core.base.common.support.util.Logger4;

/**
 * 资源信息
 */
public class AssetInfo {

    public JSONObject loadListener; // 原始 JSON，存在时 toString 直接返回
    public ImageInfo imageReady;
    public String downloadCallback;
    public String adInfo;
    /**
     * Defaults to 1 and is always written when the JSON is built.
     */
    public int resourceCache = 1;

    @Override
    public String toString() {
        if (loadListener != null)
            return loadListener.toString();
        try {
            JSONObject jsonObject = new JSONObject();
            String str = Base64DecryptUtils.decrypt(new byte[]{}, 41);
            // Under org.json, putting a null value removes the key, so a null adInfo or
            // downloadCallback leaves that key out.
            jsonObject.put(str, adInfo);
            String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 222);
            jsonObject.put(str2, resourceCache);
            String str3 = Base64DecryptUtils.decrypt(new byte[]{}, 142);
            jsonObject.put(str3, downloadCallback);
            return jsonObject.toString();
        } catch (Exception e) {
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 159), e);
        }
        // Reached only after the logged failure, so callers can get null.
        return null;
    }

}
