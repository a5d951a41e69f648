/*
 * Sends the SDK init request for the given app info and acts on the response code. On 200 it hands
 * the response to AsyncInitUtils, initialises FloatReporter with one response field and starts Hy
 * support when it is enabled. If the result also carries a crash notice with status 1, it stores
 * the notice on MiCommplatform, tracks it and shows it on the foreground activity if that activity
 * is still alive. On 1549 it posts InitFailToastTask to the main handler, and other codes only
 * produce the debug log. Any Exception is logged and swallowed.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatReporter;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SdkInitTask implements Runnable {
    public final MiCommplatform commplatform;
    public final MiAppInfo appInfo;
    public final Context context;

    public SdkInitTask(MiCommplatform commplatform, MiAppInfo appInfo, Context context) {
        super(); this.commplatform = commplatform; this.appInfo = appInfo; this.context = context;
    }

    @Override public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            final MiAppEntry miAppEntry = new MiAppEntry(appInfo);
            ReqSdkInit reqSdkInit = new ReqSdkInit(context, miAppEntry);

            // request() runs on whatever thread executes this task; a null response lands in the
            // catch no later than the toString call below.
            JSONObject response = reqSdkInit.request();
            SdkInitResult result = new SdkInitResult(response);
            Logger.d(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 226) + response.toString());
            // Only 200 and 1549 lead to any action; any other code ends after the log line above.
            if (result.getCode() == 200) {
                AsyncInitUtils.handleInitResult(response, appInfo);

                FloatReporter.getInstance().init(response.optString(HexDecryptUtils.decrypt(new byte[]{}, 104)));

                if (HyUtils.isHyEnabled(MiCommplatform.sApplication)) {
                    commplatform.initHy();
                }
                final SdkInitResult.CrashNotice notice = result.getCrashNotice();
                // A notice is acted on only when it is present and its status is exactly 1.
                if (null != notice && notice.getStatus() == 1) {
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 16));
                    // The notice is stored before the activity check, so it stays on
                    // MiCommplatform even when no activity is available to show it now.
                    MiCommplatform.crashNotice = notice;
                    OneTrackNumBean bean = new OneTrackNumBean.Builder().num(4160).build();
                    DataCollectFactory.getInstance().trackNum(bean);

                    // 展示通知
                    Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 221) + MiCommplatform.foregroundActivity);
                    WeakReference<Activity> foregroundActivity = MiCommplatform.foregroundActivity;
                    // Both the WeakReference and its referent are checked, because the activity
                    // may already have been garbage-collected.
                    if (foregroundActivity != null && foregroundActivity.get() != null) {
                        MiCommplatform.dealNotice(MiCommplatform.foregroundActivity.get(), notice);
                    }
                }

                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 214));
            } else if (result.getCode() == 1549) {
                Handler mainHandler = MiCommplatform.MainHandler;
                // If MainHandler is null, no toast is shown and the task ends silently.
                if (null != mainHandler) {
                    mainHandler.post(new InitFailToastTask(this));
                }
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[]{}, 109) + Logger.getStackTraceString(e));
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
