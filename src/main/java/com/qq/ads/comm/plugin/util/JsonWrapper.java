/*
 * Wraps a JSONObject so callers can build it with chained put calls that never throw and never
 * leave a null object. Each put skips an empty key, and any JSONException is printed and ignored,
 * leaving the object as it was.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWrapper {
    public JSONObject json;

    public JsonWrapper() {
        this.json = new JSONObject();
    }

    /**
     * Null, blank text, or text whose lowercase form equals the decrypted marker string gives an
     * empty object, and so does text that fails to parse.
     */
    public JsonWrapper(String str) {
        try {
            if (str != null && !str.trim().isEmpty()
                    && !str.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
                this.json = new JSONObject(str);
            } else {
                this.json = new JSONObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    /**
     * The given object is used as is, not copied, so later puts are visible to whoever passed it
     * in.
     */
    public JsonWrapper(JSONObject jSONObject) {
        if (jSONObject == null) {
            this.json = new JSONObject();
        } else {
            this.json = jSONObject;
        }
    }

    public JsonWrapper putDouble(String str, double d) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // org.json rejects NaN and infinite doubles with a JSONException, which is caught
                // below, so no entry is added.
                this.json.put(str, d);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putInt(String str, int i) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putLong(String str, long j) {
        try {
            if (!TextUtils.isEmpty(str)) {
                this.json.put(str, j);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putObject(String str, Object obj) {
        try {
            // A null value is skipped rather than stored.
            if (!TextUtils.isEmpty(str) && obj != null) {
                this.json.put(str, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonWrapper putString(String str, String str2) {
        try {
            // An empty value is skipped as well as an empty key, so blank strings are never
            // written.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                this.json.put(str, str2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the live wrapped object, so changes made through it and through the put methods
     * affect the same data.
     */
    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
