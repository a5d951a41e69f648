/*
 * Receives the outcome of the regular notice request started by FaultNoticeTask. It only writes a
 * debug log under the platform tag and changes no state.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FaultNoticeRequestListener extends RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(FaultNoticeTask task) {
        this.task = task;
    }

    @Override
    public void onRequestComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Completion carries no data, so only a fixed decrypted message is logged.
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 99));
    }

    @Override
    public void onRequestFailed(String intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The failure text is appended to a fixed decrypted prefix, so a null argument still logs,
        // ending in "null".
        Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 233) + intent);
    }
}
