/*
 * Loads one splash ad for a placement and shows it in a caller's container. loadAd clears the
 * container, builds a single-ad request and hands it to the dispatcher, whose callback routes
 * results to handleAdResponse and errors to handleLoadFailed. loadImage resolves the first ad's
 * image from the resource cache, either at once or after a download reported through
 * ImageDownloadListener. Success ends in handleAdLoaded, which notifies the listener and passes
 * the ad to the renderer; every failure path ends in handleLoadFailed. loadAd sets the container
 * and listener fields that the later steps read, so it must run first.
 */
package adsdk.core.internal.ads.impl.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.impl.ads.module.utils.ThreadUtils;
import adsdk.core.impl.ads.provider.request.AdLoadCallback;
import adsdk.core.impl.ads.provider.util.error.AdError;
import adsdk.core.internal.base.impl.splash.render.AdResponse;
import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import adsdk.internal.common.base.core.cache.resource.ResourceCacheFactory;

public class SplashAdImpl {
    /**
     * Created once per instance and used by each handleAdLoaded call; release destroys it.
     */
    public AdResponse renderer = new AdResponse();
    public ImageDownloadListener downloadListener;
    public ViewGroup adContainer;
    public SplashAd.SplashAdListener adListener;
    /**
     * Shared cache from the factory; loadImage uses it both to look up cached images and to
     * download them, and listeners register on it.
     */
    public ResourceCache resourceCache = ResourceCacheFactory.getResourceCache();

    /**
     * 释放资源
     */
    public void release() {
        Logger4.debug(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 255));
        if (renderer != null) {
            renderer.destroy();
        }
    }

    /**
     * @param group    广告容器控件
     * @param posId    广告位 ID
     * @param listener 广告事件监听
     */
    public void loadAd(ViewGroup group, String posId, SplashAd.SplashAdListener listener) {
        Logger4.info(Base64DecryptUtils.decrypt(new byte[]{}, 193), new Object[]{});
        this.adContainer = group;
        // The clearing is posted through ThreadUtils rather than done inline, so it may run after
        // the request below has been sent.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                adContainer.removeAllViews();
            }
        });

        // Stored before the request is sent so the callbacks can reach it; a null listener is
        // tolerated because handleAdLoaded and handleLoadFailed both check it.
        this.adListener = listener;
        AdRequest request = new AdRequest();
        // A count of one matches handleAdResponse, which only ever uses the first entry of the
        // returned list.
        request.adCount = 1;
        request.tagId = posId;
        request.extraParam = String.valueOf(0);
        request.listener = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                Logger4.debug(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 151));
                SplashAdImpl.this.handleAdResponse(list);
            }

            @Override
            public void onLoadError(AdError error) {
                Logger4.error(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 155) + error.getErrorCode());
                SplashAdImpl.this.handleLoadFailed(error);
            }
        };
        adsdk.core.base.internal.module.ad.dispatch.AdResponse.getInstance().onResult(request);
    }

    public final void handleAdError(AdError error) {
        handleLoadFailed(error);
    }

    public final void handleAdResponse(List<BaseAdInfo> list) {
        AdError ad_code_error;
        // A null or empty list and a null first entry all become ERROR_2001; a non-null first
        // entry returns early after starting the image step. Example: a list of [null, ad] fails,
        // since entries after the first are never checked.
        if (list == null || list.size() <= 0) {
            ad_code_error = new AdError(MimoAdError.ERROR_2001);
        } else {
            BaseAdInfo baseAdInfo = list.get(0);
            if (baseAdInfo != null) {
                loadImage(baseAdInfo);
                return;
            }
            ad_code_error = new AdError(

                    MimoAdError.ERROR_2001);
        }
        handleLoadFailed(ad_code_error);
    }

    public final void loadImage(BaseAdInfo baseAdInfo) {
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        // The lookup key is the asset URL plus the ad's disk-cache flag, the same pair used for
        // the download and for the path read in onLoaded.
        String cachedPath = resourceCache.getImagePath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (TextUtils.isEmpty(cachedPath)) {
            Logger4.info(HexDecryptUtils.decrypt(new byte[]{}, 165), new Object[]{});
            ImageDownloadListener listener = new ImageDownloadListener(baseAdInfo);
            // The listener is registered before the download starts so that its completion cannot
            // be missed.
            resourceCache.addCallback(listener);
            resourceCache.loadImage(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            return;
        }
        Logger4.info(HexDecryptUtils.decrypt(new byte[]{}, 17), new Object[]{});
        baseAdInfo.setImgLocalPath(cachedPath);
        handleAdLoaded(baseAdInfo);
    }

    /**
     * The cache may report other URLs, so each callback acts only when the URL equals this ad's
     * asset URL, and then unregisters itself.
     */
    public class ImageDownloadListener implements ResourceCache.ActivityStack {
        public BaseAdInfo info;

        public ImageDownloadListener(BaseAdInfo baseAdInfo) {
            this.info = baseAdInfo;
        }

        @Override
        public void onLoaded(String url) {
            Logger4.info(Base64DecryptUtils.decrypt(new byte[]{}, 39), new Object[]{});
            if (info != null && TextUtils.equals(url, info.getAssetImageUrl())) {
                info.setImgLocalPath(resourceCache.getImagePath(url, info.isUseMsaDiskLruCache()));
                handleAdLoaded(info);
                resourceCache.removeCallback(this);
                downloadListener = null;
            }
        }

        @Override
        public void onFailed(String url) {
            Logger4.error(Base64DecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 134) + url);
            if (info != null && TextUtils.equals(url, info.getAssetImageUrl())) {
                // A failed image download is reported as ERROR_3000, distinct from the 2001 used
                // for an empty response.
                handleAdError(new AdError(MimoAdError.ERROR_3000));
                resourceCache.removeCallback(this);
                downloadListener = null;
            }
        }
    }

    /**
     * @param baseAdInfo 广告数据
     */
    public final void handleAdLoaded(BaseAdInfo baseAdInfo) {
        // onAdLoaded fires before the renderer receives the ad and container.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        renderer.loadAd(baseAdInfo, adContainer, adListener);
    }

    public final void handleLoadFailed(AdError ad_code_error) {
        Logger4.error(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 112) + ad_code_error.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 240) + ad_code_error.getErrorMessage());
        if (adListener != null) {
            // Code and message come from the same AdError; with no listener the failure is only
            // logged.
            adListener.onAdLoadFailed(ad_code_error.getErrorCode(), ad_code_error.getErrorMessage());
        }
    }
}
