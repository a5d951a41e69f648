/*
 * Callback with two notifications: a list of loaded BaseAdInfo items and a single AdResult.
 */
package adsdk.base.core.common.internal.loader;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdListener {

    void onAdsLoaded(List<BaseAdInfo> impression);

    void onAdReady(adsdk.base.core.common.internal.config.result.AdResult adInfo);

}
