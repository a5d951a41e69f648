/*
 * Base for responses built from a JSON string. The constructor reads three common fields, using
 * defaults for missing keys, then hands the same object to the subclass's parse. A status of zero
 * counts as success.
 */
package adsdk.core.base.internal.module.ad.response;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AssetDownloadCallback {
    /**
     * Stays -1 when the key is absent, and isSuccess treats that as failure.
     */
    public int adInfo = -1;
    public String resourceCache;
    public int downloadCallback = 0;

    /**
     * Throws JSONException only when the text is not a valid JSON object; missing keys never
     * throw.
     */
    public AssetDownloadCallback(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.adInfo = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 237), -1);
        this.resourceCache = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 191), "");
        this.downloadCallback = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 147), 0);
        // Subclasses read their own fields from the same JSON object
        parse(jsonObject);
    }

    public final boolean isSuccess() {
        return this.adInfo == 0;
    }

    public abstract boolean hasItems();

    /**
     * Runs inside the base constructor, before subclass field initializers, so a value set here
     * can be overwritten by an initializer.
     */
    public abstract void parse(JSONObject jsonObject);

    public final String getResourceCache() {
        return this.resourceCache;
    }

    public final int getDownloadCallback() {
        return this.downloadCallback;
    }
}
