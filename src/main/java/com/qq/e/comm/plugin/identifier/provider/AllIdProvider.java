/*
 * Builds one JSON string that maps the IMEI and ANDROIDID names to their values and caches it in a
 * volatile field. getId returns only this cache, so it is null until collectIds has run.
 */
package com.qq.e.comm.plugin.identifier.provider;

import android.content.Context;

import com.qq.e.comm.plugin.identifier.IdentifierType;

import org.json.JSONException;
import org.json.JSONObject;

/** All the device identifiers the plugin may read, collected once consent is given. */
public class AllIdProvider implements IdProvider {

    private volatile String ids;

    public void collectIds(Context context, boolean refresh) {
        // Without refresh, a cached string is kept and the device is not read again; refresh true
        // rebuilds it.
        if (ids != null && !refresh) {
            return;
        }
        JSONObject all = new JSONObject();
        try {
            // An identifier that reads as null is left out of the JSON, since JSONObject.put with
            // a null value removes the key.
            all.put(IdentifierType.IMEI.name(), IdentifierType.IMEI.getValue(context));
            all.put(IdentifierType.ANDROIDID.name(), IdentifierType.ANDROIDID.getValue(context));
        } catch (JSONException e) {
            // names are never null
        }
        ids = all.toString();
    }

    @Override
    public String getId(Context context) {
        return ids;
    }
}
