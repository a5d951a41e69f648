/*
 * Fills AppInfoHelper.cachedValue with an OAID. It tries IdentifierManager first when that reports
 * support, and falls back to OaidManager when the value is still empty. Once the body runs,
 * cachedValue always ends as a non-null string. It is empty when neither source gives a value or
 * when any Throwable is raised.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class OaidLoader implements Runnable {
    public final Context context;

    public OaidLoader(Context context) { super(); this.context = context; }

    @Override public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            if (IdentifierManager.isSupported()) {
                // When unsupported, cachedValue keeps what it held before; if that earlier value
                // is non-empty, the fallback below is skipped.
                AppInfoHelper.cachedValue = IdentifierManager.getOaid(context);
            }
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 243) + AppInfoHelper.cachedValue);
            if (TextUtils.isEmpty(AppInfoHelper.cachedValue)) {
                AppInfoHelper.cachedValue = OaidManager.getInstance().getOaid(context);
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 26) + AppInfoHelper.cachedValue);
            }
            // Turns a null result into an empty string, so readers of cachedValue get a non-null
            // value.
            if (TextUtils.isEmpty(AppInfoHelper.cachedValue)) {
                AppInfoHelper.cachedValue = "";
            }
        } catch (Throwable rightcp) {
            AppInfoHelper.cachedValue = "";
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
