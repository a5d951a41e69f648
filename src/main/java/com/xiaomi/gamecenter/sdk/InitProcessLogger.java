/*
 * Listens to SDK initialisation on behalf of a MiOauthProvider: the splash-end callback does
 * nothing, and finishInitProcess writes a single debug log line unless PatchProxy takes the call.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class InitProcessLogger implements OnInitProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    public InitProcessLogger(MiOauthProvider mProvider) {
        provider = mProvider;
    }

    /**
     * Deliberately empty, so splash completion has no effect here.
     */
    @Override
    public void onMiSplashEnd() {
    }

    @Override
    public void finishInitProcess(List<String> results, int index) {
        if (PatchProxy.proxy(new Object[]{results, new Integer(index)}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The results list and index passed in are not used; only a fixed tag and message are
        // logged.
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 125));
    }
}
