/*
 * Reacts to either of two intent actions by choosing a parameter string according to which action
 * arrived and passing it, under a fixed tag, to Logger2.log; any other action is ignored.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193)) ||
                action.equals(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
            // Both branches yield constant strings, so the logged value depends only on which
            // action was received.
            String params = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 112)) ? Base64DecryptUtils.decrypt(new byte[]{}, 233)
                    : HexDecryptUtils.decrypt(new byte[]{}, 76);
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 46), params);
        }
    }
}
