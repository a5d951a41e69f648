package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.provider.Settings;

import com.xiaomi.onetrack.util.Logger2;

/** The OAID that the vendor keeps in the global settings; "" when there is none. */
public class SettingsOaidHelper {

    public String getOaid(Context context) {
        try {
            String oaid = Settings.Global.getString(context.getContentResolver(), "oaid");
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            Logger2.w("SettingsOaidHelper", "no oaid setting", e);
            return "";
        }
    }
}
