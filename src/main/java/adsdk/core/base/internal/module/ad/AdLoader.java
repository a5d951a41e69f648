/*
 * Fetches ads for an AdRequest. load runs the HTTP exchange on the worker executor, and deliver
 * turns the result into either a list of ads or an AdError. The outcome is posted to the main
 * handler, so the request's listener hears exactly one callback, onAdsLoaded or onLoadError.
 * AdRequestTask builds the POST and parses the body, with the endpoint taken from config on each
 * request.
 */
package adsdk.core.base.internal.module.ad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import adsdk.base.core.common.internal.loader.ActivityUtils;
import adsdk.common.common.common.common.network.http.ApiResult;
import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.common.shared.impl.server.request.OrderManager;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.core.core.core.core.model.response.AdResponse;
import adsdk.core.impl.ads.provider.util.error.AdError;
import adsdk.internal.ads.core.module.util.AppExecutors2;

/**
 * Loads ads: on the SDK's pool it posts the request to the ad server, turns the answer's items into
 * {@link BaseAdInfo}s and hands them, or the error, to the request's callback on the main thread.
 */
public class AdLoader {

    public void load(final AdRequest request) {
        // The network call stays off the calling thread; only the listener callback comes back to
        // the main handler.
        AppExecutors2.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppConfig.getContext();
                // Package name and session id are read on the worker thread, at the time the
                // request is sent.
                ApiResult<AdResponse> result = new AdRequestTask(request)
                        .load(context, context.getPackageName(), AppConfig.getSessionId());
                deliver(request, result);
            }
        });
    }

    static void deliver(final AdRequest request, ApiResult<AdResponse> result) {
        // A failed result and a success whose items parse to nothing both leave an empty list.
        final List<BaseAdInfo> ads = result.isSuccess() ? toAds(result.getData().getItems()) : new ArrayList<BaseAdInfo>();
        // An error is built only when the list is empty, so a success with no usable items still
        // reaches onLoadError. If result.getError() is null there, toError gives ERROR_2001.
        final AdError error = ads.isEmpty() ? toError(result.getError()) : null;
        // ads and error are final locals captured before posting, so the main-thread callback only
        // reads values the worker has already computed.
        AppConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    request.listener.onLoadError(error);
                } else {
                    request.listener.onAdsLoaded(ads);
                }
            }
        });
    }

    /** Each item of the answer as an ad; items that are not ads are left out. */
    static List<BaseAdInfo> toAds(JSONArray items) {
        List<BaseAdInfo> ads = new ArrayList<>();
        // A null items array gives an empty list; the null check sits in the loop condition.
        for (int i = 0; items != null && i < items.length(); i++) {
            try {
                // Each item is turned back into JSON text and parsed alone. An item that throws,
                // or parses to null, is skipped, so one bad entry doesn't drop the others.
                BaseAdInfo info = GsonHolder.b().fromJson(items.get(i).toString(), BaseAdInfo.class);
                if (info != null) {
                    ads.add(info);
                }
            } catch (Exception ignored) {
            }
        }
        return ads;
    }

    static AdError toError(Error error) {
        // Mapping: SERVER gives ERROR_3001, null or NO_CONTENT gives ERROR_2001, and any other
        // error gives ERROR_3000.
        if (error == Error.SERVER) {
            return new AdError(MimoAdError.ERROR_3001);
        }
        if (error == null || error == Error.NO_CONTENT) {
            return new AdError(MimoAdError.ERROR_2001);
        }
        return new AdError(MimoAdError.ERROR_3000);
    }

    /** The ad request as an HTTP POST to the configured ad server, with the slot and the device facts. */
    static class AdRequestTask extends OrderManager<AdResponse> {
        private final AdRequest request;

        AdRequestTask(AdRequest request) {
            super("ad");
            this.request = request;
        }

        @Override
        public HttpRequest buildRequest() {
            Context context = AppConfig.getContext();
            // The server URL is read from the config on every build. The params carry tagId,
            // adCount as decimal text, the extra param, and device facts: package, version code,
            // language, and screen width and height as DeviceUtils reports them.
            return new HttpRequest(ActivityUtils.create().getUrl(), HttpRequest.Method.POST)
                    .addParam("tagId", request.tagId)
                    .addParam("adCount", String.valueOf(request.adCount))
                    .addParam("extra", request.extraParam)
                    .addParam("packageName", context.getPackageName())
                    .addParam("versionCode", String.valueOf(DeviceUtils.getCurrentVersionCode(context)))
                    .addParam("language", DeviceUtils.getLanguage())
                    .addParam("screenWidth", String.valueOf(DeviceUtils.getScreenWidth(context)))
                    .addParam("screenHeight", String.valueOf(DeviceUtils.getScreenHeight(context)));
        }

        @Override
        public AdResponse parse(String content) {
            try {
                // Any exception from AdResponse.create becomes a null response instead of
                // propagating out of parse.
                return AdResponse.create(content);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public String getTagPrefix() {
            return "AdLoader";
        }
    }
}
