/*
 * Fetches the fault notice for the given app and decides what the player sees next. A fault notice
 * with status 0 opens the fault notice screen, with the notice and the app entry passed as extras.
 * No notice, or any other status, falls through to the regular notice request, whose result
 * FaultNoticeRequestListener only logs. All of this happens inline in run, on whatever thread
 * executes this Runnable.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

public class FaultNoticeTask implements Runnable {
    public final MiCommplatform commPlatform;
    public final MiAppInfo appInfo;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FaultNoticeTask(MiCommplatform commPlatform, MiAppInfo appInfo) {
        this.commPlatform = commPlatform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiAppEntry miAppEntry = new MiAppEntry(appInfo);
            // run waits for request() to return its result before deciding anything.
            FaultInfo faultInfo = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), miAppEntry).request();
            Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 3) + faultInfo);
            // A fault notice with status 0 is shown; otherwise the regular notices are requested
            if ((faultInfo != null) && (faultInfo.getStatus() == 0)) {
                Intent intent = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
                // Android needs this flag to start an activity from a context that is not an
                // Activity, which this context may be.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 123), faultInfo);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 211), miAppEntry);
                MiAntiSDK.getContext().startActivity(intent);
            } else {
                FaultNoticeRequestListener mpayRequestListener =
                        new FaultNoticeRequestListener(this);
                        NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, mpayRequestListener);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the request, is only logged. In that case
            // neither the fault screen nor the regular notices appear for that run.
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
