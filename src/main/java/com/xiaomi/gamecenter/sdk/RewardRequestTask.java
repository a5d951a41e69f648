/*
 * Requests reward data through MessageFactory using the app id, the app key and the package
 * version, then parses the JSON reply. With errcode 200 it calls the listener's onSuccess with the
 * prompt, the mirror and the open flag; otherwise it calls onError. Each outcome is also tracked
 * under its own number: 2051 for success, 2052 for an error code, and 2053 for an exception.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.json.JSONObject;

public class RewardRequestTask implements Runnable {
    public final MiCommplatform commplatform;
    public final String appKey;
    public final PackageInfo packageInfo;
    public final RewardListener listener;

    public RewardRequestTask(MiCommplatform commplatform, String appKey, PackageInfo packageInfo, RewardListener listener) {
        super(); this.commplatform = commplatform; this.appKey = appKey; this.packageInfo = packageInfo; this.listener = listener;
    }

    @Override public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).a) {
            return;
        }
        // This call sits outside the try, so an exception from the request itself, or a null
        // packageInfo, propagates and the listener gets no callback.
        String response = MessageFactory.requestReward(MiCommplatform.sApplication, MiCommplatform.appInfo.getAppId(), appKey, packageInfo.versionCode, packageInfo.versionName);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when the key is missing or not numeric; that takes the error branch
            // and calls onError(0).
            int errcode = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 89));
            String prompt = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 137));
            String mirror = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 77));
            // Defaults to false when absent; on success its string form, "true" or "false",
            // becomes the step of the tracked event.
            boolean isOpen = jsonObject.optBoolean(HexDecryptUtils.decrypt(new byte[]{}, 121), false);
            if (200 == errcode) {
                OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2051).step(String.valueOf(isOpen)).build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.onSuccess(prompt, mirror, isOpen);
            } else {
                OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2052).step(String.valueOf(errcode)).build();
                DataCollectFactory.getInstance().trackNum(bean);
                listener.onError(errcode);
            }
        } catch (Exception e) {
            // getMessage() may be null, and then the tracked step is null too.
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build();
            DataCollectFactory.getInstance().trackNum(bean);
            e.printStackTrace();
            listener.onError(-1);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect; }
