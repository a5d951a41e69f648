/*
 * Each identifier kind carries the IdProvider that reads it, and getValue passes the caller's
 * Context straight to that provider. IMEI and ANDROIDID read the system on each call. ALLID's
 * AllIdProvider returns only what its collectIds last cached, and collectIds itself reads the two
 * other constants.
 */
package com.qq.e.comm.plugin.identifier;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qq.e.comm.plugin.identifier.provider.AllIdProvider;
import com.qq.e.comm.plugin.identifier.provider.IdProvider;

/** The device identifiers, each with its provider. */
public enum IdentifierType {
    IMEI(new IdProvider() {
        @SuppressLint({"MissingPermission", "HardwareIds"})
        @Override
        public String getId(Context context) {
            // A RuntimeException, such as a SecurityException without the phone permission, yields
            // null instead of reaching the caller.
            try {
                return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }),
    ANDROIDID(new IdProvider() {
        @SuppressLint("HardwareIds")
        @Override
        public String getId(Context context) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }),
    ALLID(new AllIdProvider());

    private final IdProvider provider;

    IdentifierType(IdProvider provider) {
        this.provider = provider;
    }

    public IdProvider getProvider() {
        return provider;
    }

    public String getValue(Context context) {
        return provider.getId(context);
    }
}
