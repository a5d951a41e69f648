/*
 * Wraps an ad response given as a JSON string, which is handed to the superclass constructor.
 * parse keeps the whole JSONObject and pulls an items array and an extra object into public
 * fields. getItems exposes the items only when both fields are usable.
 */
package adsdk.core.core.core.core.model.response;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.internal.module.ad.response.AssetDownloadCallback;

public class AdResponse extends AssetDownloadCallback {

    public JSONObject json;
    public JSONArray items;
    public JSONObject extra;

    public static AdResponse create(String adResponse) throws JSONException {
        return new AdResponse(adResponse);
    }

    public AdResponse(String adResponse) throws JSONException {
        super(adResponse);
    }

    public JSONArray getItems() {
        // Both conditions must hold: a three-element items array with extra null still yields
        // null, as does an empty array with extra present.
        if (hasExtra() && hasItems()) {
            return items;
        }
        return null;
    }

    public boolean hasExtra() {
        return extra != null;
    }

    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public boolean hasItems() {
        return (items != null && items.length() > 0);
    }

    /**
     * The opt lookups return null rather than throwing when a key is absent or has the wrong type,
     * so items or extra simply stay null.
     */
    @Override
    public void parse(JSONObject json) {
        try {
            this.json = json;
            String str = HexDecryptUtils.decrypt(new byte[]{}, 209);
            json.optString(str);
            String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 159);
            items = json.optJSONArray(str2);
            String str3 = Base64DecryptUtils.decrypt(new byte[]{}, 249);
            extra = json.optJSONObject(str3);
            String str4 = Base64DecryptUtils.decrypt(new byte[]{}, 211);
            json.optJSONArray(str4);
        } catch (Exception e) {
            // On an exception the warning is logged and any fields already assigned keep their
            // values.
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 132), e);
        }
    }

}
