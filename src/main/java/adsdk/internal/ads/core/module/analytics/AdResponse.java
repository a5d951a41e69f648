/*
 * Base for analytics senders. It holds the application context, an Analytics instance and two
 * copies of the event name. buildAction creates an AdAction carrying common app and device params,
 * optional conversion fields, the event type name and an optional pass-back. sendAction delivers
 * it through the tracker named by downloadCallback.
 */
package adsdk.internal.ads.core.module.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import adsdk.internal.ads.core.module.util.common.ClientInfo;
import adsdk.internal.ads.core.module.util.device.DeviceInfo;

public class AdResponse {
    /**
     * loadListener serves as the request id, and downloadCallback names the tracker. Both start as
     * the same event name, but changing one does not change the other.
     */
    public String loadListener;
    public Context adInfo;

    public Analytics resourceCache;
    public String downloadCallback;

    public AdResponse(Context context, String eventName) {
        // The application context is kept rather than the caller's, so context must be non-null.
        adInfo = context.getApplicationContext();
        resourceCache = Analytics.getInstance(context);
        this.downloadCallback = eventName;
        this.loadListener = eventName;
    }

    public void sendAction(AdAction action) {
        resourceCache.getTracker(downloadCallback).track(
                HexDecryptUtils.decrypt(new byte[]{}, 53)
                , action);
    }

    public AdAction buildAction(String reqId, AdEvent eventType, ActivityUtils adConvert, String adPassBack) {
        AdAction action = null;
        // With an empty reqId, the action is created from the event type name alone.
        if (TextUtils.isEmpty(reqId)) {
            action = Actions.newAdAction(eventType.name());
        } else {
            action = Actions.newAdAction(reqId, eventType.name());
        }
        addCommonParams(action);
        // Conversion fields are added only when adConvert is non-null. Six are sent here, and
        // viewType and playType are not among them.
        if (adConvert != null) {
            action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 177), adConvert.pauseType);
            action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 28), adConvert.finishType);
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 239), adConvert.errorType);
            action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 198), adConvert.skipType);
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 152), adConvert.sourceType);
            action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 122), adConvert.clickType);
        }
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 134), eventType.name());
        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 56), adPassBack);
        }
        return action;
    }

    public void addCommonParams(Action action) {
        String packageName = adInfo.getPackageName();
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 188), ClientInfo.getClientInfo(adInfo)).addParam(Base64DecryptUtils.decrypt(new byte[]{}, 196), packageName);
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 157), DeviceInfo.getNumericInfo(adInfo));
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 96), DeviceInfo.getTextInfo(adInfo));
        // The timestamp is taken when the action is built. From track that happens on the worker
        // thread, not at the moment track was called.
        action.addParam(HexDecryptUtils.decrypt(new byte[]{}, 78), System.currentTimeMillis());
    }
}
