/*
 * Supplies two identifiers from the plugin's app context: the Android id through IdentifierType,
 * and a per-install UUID kept in private preferences. Both read SdkContext's context, so
 * SdkContext.init must run first.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.identifier.IdentifierType;

import java.util.UUID;

public class IdUtils {

    public static String getDeviceId() {
        return IdentifierType.ANDROIDID.getValue(SdkContext.getInstance().getContext());
    }

    /** This install's id, made once and kept in prefs. */
    public static synchronized String getId() {
        SharedPreferences prefs = SdkContext.getInstance().getContext()
                .getSharedPreferences("qq_plugin_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        // The method is synchronized, so two first calls cannot each create and store a different
        // UUID.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
