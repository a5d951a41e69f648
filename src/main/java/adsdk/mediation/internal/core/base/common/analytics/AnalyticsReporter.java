/*
 * Builds analytics actions for ad events and hands them to a tracker on a background executor.
 * Both reportAdEvent and reportEvent go through buildAction, which sets the event fields and an
 * elapsed time, and then through addCommonParams, which appends app-level fields; sendAction then
 * dispatches the result. The static Analytics instance is created once, at class load, from
 * AppConfig's context, with debug output following AppConfig.isDebugMode(). The static enabled
 * flag, changed through setEnabled, is checked at the start of every send.
 */
package adsdk.mediation.internal.core.base.common.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.mediation.internal.core.base.common.Response;
import adsdk.internal.ads.core.module.util.AppExecutors2;
import adsdk.mediation.internal.core.base.common.task.AsyncAction;
import adsdk.core.core.core.core.common.core.DeviceUtils;

public final class AnalyticsReporter {
    public static Analytics analytics;
    /**
     * Read on each sendAction call without synchronization; turning it off stops later sends but
     * not tasks already handed to the executor.
     */
    public static boolean enabled = true;

    static {
        analytics = Analytics.getInstance(AppConfig.getContext());
        analytics.setDebugOn(AppConfig.isDebugMode());
    }

    public static void addCommonParams(Context context, Action action) {
        // Mutates the given action in place by chaining addParam calls; only the package name and
        // version code depend on the context, and the other values come from AppConfig or are
        // fixed.
        action.addParam(HexDecryptUtils.decrypt(new byte[0], 170), context.getPackageName()).addParam(Base64DecryptUtils.decrypt(new byte[0], 180), Base64DecryptUtils.decrypt(new byte[0], 49)).addParam(Base64DecryptUtils.decrypt(new byte[0], 246), DeviceUtils.getCurrentVersionCode(context)).addParam(Base64DecryptUtils.decrypt(new byte[0], 139), AppConfig.getChannel()).addParam(Base64DecryptUtils.decrypt(new byte[0], 18), HexDecryptUtils.decrypt(new byte[0], 174));
    }

    public static Action buildAction(String eventType, String assetUrl, long startTimeMillis, Context context, String placementId, String result, String adId, String extra) {
        // The elapsed value is now minus startTimeMillis, so a start of 1000 with the clock at
        // 1250 gives 250, while a start of 0 gives the raw epoch time.
        Action action = Actions.newCustomAction().addParam(HexDecryptUtils.decrypt(new byte[0], 64), placementId).addParam(HexDecryptUtils.decrypt(new byte[0], 147), eventType).addParam(HexDecryptUtils.decrypt(new byte[0], 107), assetUrl).addParam(Base64DecryptUtils.decrypt(new byte[0], 33), System.currentTimeMillis() - startTimeMillis).addParam(HexDecryptUtils.decrypt(new byte[0], 239), result).addParam(Base64DecryptUtils.decrypt(new byte[0], 155), adId).addParam(HexDecryptUtils.decrypt(new byte[0], 241), extra);
        addCommonParams(context, action);
        return action;
    }

    public static LogEvent.IdType getIdType() {
        // Uses the GUID id type only when Response.isRooted() returns true, and the default type
        // otherwise.
        return Response.isRooted() ? LogEvent.IdType.TYPE_GUID : LogEvent.IdType.TYPE_DEFAULT;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static LogEvent.IdType resolveIdType() {
        return getIdType();
    }

    // Tracks the action on a background executor; does nothing while reporting is disabled.
    public static void sendAction(String trackerKey, Action action) {
        if (!enabled) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing key or action is only logged
        // and nothing is tracked.
        if (action == null || TextUtils.isEmpty(trackerKey)) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[0], 131), HexDecryptUtils.decrypt(new byte[0], 193));
        } else {
            // The key and action are captured for a later run on AppExecutors2.executor; an
            // exception from track is caught and logged by AsyncAction.run and never reaches the
            // caller.
            AppExecutors2.executor.execute(new AsyncAction(Base64DecryptUtils.decrypt(new byte[0], 44), HexDecryptUtils.decrypt(new byte[0], 113)) {
                @Override
                public void perform() throws Exception {
                    AnalyticsReporter.getAnalytics().getTracker(trackerKey).track(Base64DecryptUtils.decrypt(new byte[0], 39), action, AnalyticsReporter.resolveIdType());
                }
            });
        }
    }

    public static void reportAdEvent(String eventType, BaseAdInfo adInfo, String placementId, String result, long startTimeMillis, String extra) {
        Context context = AppConfig.getContext();
        // adInfo must be non-null; its first asset URL and its id, passed through String.valueOf,
        // fill the asset and ad id fields.
        sendAction(Base64DecryptUtils.decrypt(new byte[0], 96), buildAction(eventType, adInfo.getFirstAssetUrl(), startTimeMillis, context, placementId, result, String.valueOf(adInfo.getId()), extra));
    }

    public static void reportEvent(String eventType, String placementId, String result, long startTimeMillis, String extra) {
        // With no ad available, the asset URL and the ad id are sent as empty strings.
        sendAction(HexDecryptUtils.decrypt(new byte[0], 204), buildAction(eventType, "", startTimeMillis, AppConfig.getContext(), placementId, result, "", extra));
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsReporter.enabled = enabled;
    }
}
