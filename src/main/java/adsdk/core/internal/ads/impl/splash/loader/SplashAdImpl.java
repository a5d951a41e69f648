package adsdk.core.internal.ads.impl.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

import adsdk.core.internal.ads.impl.server.AdRequestCallback;
import adsdk.core.internal.ads.impl.server.cache.CacheProvider;
import adsdk.core.internal.ads.impl.server.cache.ResourceCache;
import adsdk.core.internal.ads.impl.server.manager.AdRequestManager;
import adsdk.core.internal.ads.impl.server.request.AdRequest;
import adsdk.core.internal.ads.impl.utils.Logger;
import adsdk.core.internal.ads.impl.utils.MainThreadHelper;
import adsdk.core.internal.ads.impl.utils.error.AdError;

public class SplashAdImpl {
    public SplashAdRenderer renderer = new SplashAdRenderer();
    public ImageDownloadListener downloadListener;
    public ViewGroup adContainer;
    public SplashAd.SplashAdListener adListener;
    public ResourceCache resourceCache = CacheProvider.getResourceCache();

    /**
     * 释放资源
     */
    public void release() {
        Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 255));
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
        Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 193), new Object[]{});
        this.adContainer = group;
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                adContainer.removeAllViews();
            }
        });

        this.adListener = listener;
        AdRequest request = new AdRequest();
        request.requestType = 1;
        request.posId = posId;
        request.requestId = String.valueOf(0);
        request.callback = new AdRequestCallback() {
            @Override
            public void onSuccess(List<BaseAdInfo> list) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 151));
                SplashAdImpl.this.handleAdResponse(list);
            }

            @Override
            public void onFailure(AdError error) {
                Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 155) + error.getCode());
                SplashAdImpl.this.handleLoadFailed(error);
            }
        };
        AdRequestManager.getInstance().load(request);
    }

    public final void handleAdError(AdError error) {
        handleLoadFailed(error);
    }

    public final void handleAdResponse(List<BaseAdInfo> list) {
        AdError ad_code_error;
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
        String cachedPath = resourceCache.getCachedPath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (TextUtils.isEmpty(cachedPath)) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 165), new Object[]{});
            ImageDownloadListener listener = new ImageDownloadListener(baseAdInfo);
            resourceCache.addCallback(listener);
            resourceCache.startDownload(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            return;
        }
        Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 17), new Object[]{});
        baseAdInfo.setImgLocalPath(cachedPath);
        handleAdLoaded(baseAdInfo);
    }

    public class ImageDownloadListener implements ResourceCache.DownloadListener {
        public BaseAdInfo info;

        public ImageDownloadListener(BaseAdInfo baseAdInfo) {
            this.info = baseAdInfo;
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 39), new Object[]{});
            if (info != null && TextUtils.equals(url, info.getAssetImageUrl())) {
                info.setImgLocalPath(resourceCache.getCachedPath(url, info.isUseMsaDiskLruCache()));
                handleAdLoaded(info);
                resourceCache.removeCallback(this);
                downloadListener = null;
            }
        }

        @Override
        public void onDownloadFailed(String url) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 134) + url);
            if (info != null && TextUtils.equals(url, info.getAssetImageUrl())) {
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
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        renderer.show(baseAdInfo, adContainer, adListener);
    }

    public final void handleLoadFailed(AdError ad_code_error) {
        Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 112) + ad_code_error.getCode() + HexDecryptUtils.decrypt(new byte[]{}, 240) + ad_code_error.getMessage());
        if (adListener != null) {
            adListener.onAdLoadFailed(ad_code_error.getCode(), ad_code_error.getMessage());
        }
    }
}
