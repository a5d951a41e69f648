/*
 * Sends ad lifecycle events to the analytics tracker on a worker thread. track queues a task that
 * builds an AdAction with the inherited buildAction, attaches the ad's monitor URLs for that event
 * through addMonitorUrls, and passes the result to sendAction. Only click monitor URLs go through
 * resolveUrls and resolveUrl. These read a JSON map from one query parameter, replace each value
 * with a number from DeviceInfo.getTypeValue, and write the re-encoded map back into the URL.
 */
package adsdk.internal.ads.core.module.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import adsdk.internal.ads.core.module.util.AppExecutors2;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.internal.ads.core.module.util.common.DefLogin;
import adsdk.internal.ads.core.module.util.device.DeviceInfo;

public class AdEventTracker<T extends BaseAdInfo> extends AdResponse {

    public AdEventTracker(Context context, String eventName) {
        super(context, eventName);
    }

    /**
     * 跟踪事件
     *
     * @param event     事件类型
     * @param mBarStyle 事件参数
     */
    public void track(final AdEvent event, final T mBarStyle) {
        // With a null convert, buildAction adds no conversion params and resolveUrls returns the
        // click URLs unchanged.
        track(event, mBarStyle, null);
    }

    public void track(final AdEvent event, final T mBarStyle, final ActivityUtils convert) {
        AppExecutors2.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // loadListener holds the constructor's event name; buildAction uses it as the
                // request id.
                String eventName = loadListener;
                AdEvent eventType = event;
                ActivityUtils adConvert = convert;
                // The pass-back is null when there is no ad info, and buildAction then leaves that
                // param out.
                String tag = mBarStyle != null ? mBarStyle.getAdPassBack() : null;
                AdAction action = buildAction(eventName, eventType, adConvert, tag);
                addMonitorUrls(action, event, adConvert, mBarStyle);
                sendAction(action);
            }
        });
    }

    /**
     * Nothing is added when the ad info is null. Events other than the five checked below leave
     * urls null, so they get no monitors either.
     */
    public void addMonitorUrls(AdAction action, AdEvent event,
                               ActivityUtils adConvert, T mBarStyle) {
        if (mBarStyle == null) {
            return;
        }

        List<String> urls = null;
        String eventKey = "";
        if (event == AdEvent.CLICK) {
            eventKey = HexDecryptUtils.decrypt(new byte[]{}, 52);
            urls = resolveUrls(adConvert, mBarStyle.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            eventKey = Base64DecryptUtils.decrypt(new byte[]{}, 126);
            urls = mBarStyle.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            eventKey = HexDecryptUtils.decrypt(new byte[]{}, 237);
            urls = mBarStyle.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            eventKey = HexDecryptUtils.decrypt(new byte[]{}, 223);
            urls = mBarStyle.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            eventKey = HexDecryptUtils.decrypt(new byte[]{}, 224);
            urls = mBarStyle.getFinishMonitorUrls();
        }

        // A null or empty list gives neither a log line nor a monitor entry.
        if (urls != null && urls.size() > 0) {
            String tip = Base64DecryptUtils.decrypt(new byte[]{}, 247) + eventKey +
                    Base64DecryptUtils.decrypt(new byte[]{}, 66) + GsonHolder.b().toJson(urls);
            Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 100), tip);
            action.addAdMonitor(urls);
        }
    }

    /**
     * Replaces the macro values found in the URL's JSON query parameter with resolved values.
     */
    public final String resolveUrl(String url, ActivityUtils adConvert) {
        // The URL is returned unchanged in three cases: parsing throws, the parameter is missing
        // or empty, or its JSON does not parse to a map.
        Map<String, String> map = null;

        String macro = null;
        try {
            Uri uri = Uri.parse(url);
            macro = uri.getQueryParameter(HexDecryptUtils.decrypt(new byte[]{}, 230));
        } catch (Exception e){

        }
        if (TextUtils.isEmpty(macro)) {
            return url;
        }
        try {
            map = new Gson().fromJson(macro, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (map == null) {
            return url;
        }
        Map<String, String> converted = new LinkedHashMap<>();
        // Entries with an empty key or value are dropped. LinkedHashMap keeps the surviving
        // entries in their original order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            String valueNew = "";
            // The first marker found decides the value, so the order of these checks matters. A
            // value that contains two markers gets the earlier branch's number.
            if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                // adConvert is dereferenced here. resolveUrls guarantees it is non-null, but a
                // direct caller with a non-empty map must pass non-null.
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.sourceType));
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.clickType));
            } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 203))) {
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.viewType));
            } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 216))) {
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.playType));
            } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.pauseType));
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 112))) {
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.finishType));
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.errorType));
            } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 123))) {
                valueNew = String.valueOf(DeviceInfo.getTypeValue(adInfo, adConvert.skipType));
            } else {
                // no known macro in the value
                valueNew = String.valueOf(-999);
            }
            converted.put(key, valueNew);
        }

        // If encoding throws, key stays empty and the empty string is what gets passed on.
        String key = "";
        try {
            key = URLEncoder.encode(GsonHolder.b().toJson(converted), Base64DecryptUtils.decrypt(new byte[]{}, 243));
        } catch (Exception e) {

        }
        // The result of DefLogin.putUrlParam, given the URL-encoded JSON, is returned as the new
        // URL.
        return DefLogin.putUrlParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 58), key);
    }

    /**
     * If adConvert or urlList is null, the same list object is returned. Otherwise a new list is
     * built that skips null or empty URLs, so ["", "u"] yields one resolved entry.
     */
    public final List<String> resolveUrls(ActivityUtils adConvert, List<String> urlList) {
        if (adConvert == null || urlList == null) {
            return urlList;
        }
        List<String> tmp = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                tmp.add(resolveUrl(url, adConvert));
            }
        }
        return tmp;
    }
}
