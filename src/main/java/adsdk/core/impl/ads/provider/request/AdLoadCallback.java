package adsdk.core.impl.ads.provider.request;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.impl.ads.provider.util.error.AdError;

import java.util.List;

/** Told, on the main thread, what an ad request brought. */
public interface AdLoadCallback {

    void onAdsLoaded(List<BaseAdInfo> ads);

    void onLoadError(AdError error);
}
