/*
 * Loads one reward video ad, caches its image, icon, screenshots and video locally, and then opens
 * a full-screen activity to play it. load sends a single-ad request, and the result reaches
 * onAdListReceived on a background executor. That method registers the first ad and passes it to
 * loadAssets. loadAssets sets one of four readiness flags for each asset that is already cached or
 * not needed, and starts downloads for the rest. AssetDownloadCallback sets the same flags as
 * downloads finish, and checkReady reports success on the UI thread when all four are true, after
 * which show can launch the ad.
 */
package adsdk.core.internal.common.base.reward.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.impl.ads.module.utils.ThreadUtils;
import adsdk.core.impl.ads.provider.request.AdLoadCallback;
import adsdk.core.impl.ads.provider.util.error.AdError;
import adsdk.core.internal.base.impl.common.AdInfoRegistry;
import adsdk.core.internal.common.base.util.AdPlugin;
import adsdk.core.internal.common.base.util.file.FileUtils;
import adsdk.internal.ads.core.module.util.AppExecutors2;
import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import adsdk.internal.common.base.core.cache.resource.ResourceCacheFactory;

/**
 * 广告响应处理类 (Reward Video Ad - Loading and Render)
 */
public class AdResponse {
    /**
     * The one download listener shared by every asset download of this loader. downloadResource
     * creates it on first use, and it is set back to null after a fatal failure so that the next
     * download registers a new one.
     */
    public AssetDownloadCallback adViews;
    /**
     * The ad being prepared. loadAssets sets it, and show, checkReady and the download callbacks
     * read it, so show depends on a load having reached loadAssets.
     */
    public BaseAdInfo adModel;
    public Intent intent;
    public RewardTemplateType templateType;
    public RewardVideoAd.RewardVideoLoadListener loadListener;

    /**
     * Four readiness flags: imageReady covers the main image, lastResetTime the video, showLogo
     * the app icon and showBackground the screenshot set. Each one is cleared by load and set true
     * when its asset is cached, not needed, or finishes downloading.
     */
    public boolean imageReady = Boolean.FALSE;
    public boolean lastResetTime = Boolean.FALSE;
    public boolean showLogo = Boolean.FALSE;
    public boolean showBackground = Boolean.FALSE;

    /**
     * Screenshot bookkeeping keyed by URL. pendingScreenshots records whether a download
     * succeeded, ready records whether it finished either way, and instance maps each URL to its
     * local path. These maps are filled only for the screenshot templates.
     */
    public final Map<String, Boolean> pendingScreenshots = new HashMap<>();
    public final Map<String, Boolean> ready = new HashMap<>();
    public final Map<String, String> instance = new HashMap<>();

    public ResourceCache adData = ResourceCacheFactory.getResourceCache();

    /**
     * Registers the ad, builds the intent and stores the interaction listener under the ad id
     * before starting the activity, so the activity can find both through the id carried in the
     * intent. A missing ad or activity is only logged, and any exception is logged rather than
     * thrown.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener peekListener) {
        try {
            if (this.adModel != null && activity != null) {
                Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 95));
                this.adModel.setLaunchActivity(activity);
                AdInfoRegistry.register(this.adModel.getId(), this.adModel);
                this.prepareIntent(activity);

                // The holder is written only when the stored listener differs from the one passed
                // in.
                if (RewardAdHolder.getInstance().getListener(this.adModel.getId()) != peekListener) {
                    RewardAdHolder.getInstance().setListener(this.adModel.getId(), peekListener);
                }
                activity.startActivity(this.intent);
            } else {
                Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{},
                                12),
                        Base64DecryptUtils.decrypt(new byte[]{},
                                196)
                                + (this.adModel == null)
                                + Base64DecryptUtils.decrypt(new byte[]{},
                                239)
                                + (activity == null));
            }
        } catch (Exception e) {
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 208),
                    HexDecryptUtils.decrypt(new byte[]{}, 84),
                    e);
        }
    }

    /**
     * 加载广告方法 (Request Ad)
     */
    public void load(String adId, RewardVideoAd.RewardVideoLoadListener listener) {
        // The flags are cleared because a reused loader would otherwise count the previous ad's
        // assets as ready.
        this.loadListener = listener;
        this.imageReady = false;
        this.lastResetTime = false;
        this.showLogo = false;
        this.showBackground = false;

        // Requests exactly one ad for the given tag id, with extraParam set to the text "0".
        AdRequest request = new AdRequest();
        request.adCount = 1;
        request.tagId = adId;
        request.extraParam = String.valueOf(0);
        // 广告请求回调 (Ad request callback)
        request.listener = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // 加载广告资源 (Loading Ad resource)
                onAdListReceived(list);

            }

            @Override
            public void onLoadError(AdError errorAd) {
                // 加载广告失败 (Load Adfailed)
                postFailure(errorAd);
            }
        };
        // Results come back asynchronously through the callback above, either as an ad list or as
        // a load error.
        adsdk.core.base.internal.module.ad.dispatch.AdResponse.getInstance().onResult(request);
    }

    /**
     * Does the same work as postFailure, but posts it to the UI thread so the load listener is
     * called there. The download-failure path uses it.
     */
    public final void postError(final AdError errorAd) {
        // 切换主线程 (Run on UI Thread)
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 请求广告失败处理 (Load Adfailed Handle)
                postFailure(errorAd);
            }
        });
    }

    /**
     * Only the first ad in the list is used. A null or empty list, or a null first entry, reports
     * ERROR_2001. onAdRequestSuccess fires before any asset is fetched, so listeners see it first
     * and later see onAdLoadSuccess or onAdLoadFailed.
     */
    public final void onAdListReceived(List<BaseAdInfo> adInfoList) {
        AppExecutors2.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                //判断广告(Decide Ad Enabled)
                if (adInfoList != null && adInfoList.size() > 0) {
                    BaseAdInfo baseAdInfo = adInfoList.get(0);
                    // 无效（数据缺失）的广告(Invalid Ad)
                    if (baseAdInfo == null) {
                        postFailure(new AdError(MimoAdError.ERROR_2001));
                    } else {
                        //加载广告请求成功的回调（Decide Callback Ad Load Request Success is Enabled）
                        if (loadListener != null) {
                            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{},
                                            172),
                                    Base64DecryptUtils.decrypt(new byte[]{},
                                            155));
                            loadListener.onAdRequestSuccess();
                        }
                        // 获取模板类型(Load Ad Template Type)
                        templateType = RewardTemplateType.typeOf(baseAdInfo);
                        // templateType is assigned before loadAssets because loadAssets reads it
                        // to decide how icons and screenshots are handled.
                        AdInfoRegistry.register(baseAdInfo.getId(), baseAdInfo);
                        //上报DSP权重 (Report DSP weight)
                        reportDspWeight(baseAdInfo);
                        //下载广告相关资源 (Download Ad Resource)
                        loadAssets(baseAdInfo);
                    }
                } else {
                    // 空广告列表 (Empty ad list)
                    postFailure(new AdError(MimoAdError.ERROR_2001));
                }
            }
        });

    }

    /**
     * Runs at the end of loadAssets and after each finished download. When every flag is set, it
     * stores a video frame as the cover under the ad id and then reports success.
     */
    public final void checkReady() {
        //根据素材状态来，判读资源是否加载好 (check Ad Display progress)
        if (imageReady && lastResetTime && showLogo && showBackground) {
            RewardAdHolder.getInstance().setCover(adModel.getId(), extractVideoFrame());
            postLoaded();
        }
    }

    /**
     * 广告资源加载完毕处理 (Ad resource loaded and then handle)
     */
    public final void postLoaded() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAdLoaded();
            }
        });
    }


    /**
     * 广告加载失败处理 (Ad load failure handling)
     */
    public final void postFailure(final AdError errorAd) {

        // The logged text is built as a prefix, the error code, a separator and the error message.
        // The same code and message are then passed to the listener.
        StringBuilder adErrorBuilder = new StringBuilder();
        adErrorBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        adErrorBuilder.append(errorAd.getErrorCode());
        adErrorBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 38));
        adErrorBuilder.append(errorAd.getErrorMessage());

        Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 245),
                adErrorBuilder.toString());
        //通知加载失败 (Notify load failure)
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(errorAd.getErrorCode(), errorAd.getErrorMessage());
        }
    }

    /**
     * 加载广告模板对应类型的资源 (Load the Ad template corresponds to the type of resource)
     */
    public final void loadAssets(BaseAdInfo aD) {
        // Each asset branch either sets its flag now, storing the cached path on the ad, or starts
        // a download and leaves the flag false for AssetDownloadCallback to set. The checkReady
        // call at the end covers the case where no download was needed.
        this.adModel = aD;

        //判断是否有广告图片(Decide Ad Picture Enabled)
        String assetImageUrl = aD.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            //查看广告图片缓存有效性(View ad picture cache validity)
            String cachedPath = this.adData.getImagePath(assetImageUrl, aD.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 126));
                //下载广告图片(Download ad picture)
                downloadResource(assetImageUrl,
                        aD.isUseMsaDiskLruCache());
            } else {
                Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                //设置广告图片(Set ad picture)
                aD.setImgLocalPath(cachedPath);
                //广告图片状态(Ad picture status)
                this.imageReady = true;
            }
        } else {
            this.imageReady = true;
        }

        //判断是否有广告App Icon图片 (Decide Whether there is an ad App Icon picture)
        if (!AdPlugin.isKnownBannerType(this.adModel.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = aD.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                ///查看广告图片缓存有效性(View ad App Icon picture cache validity)
                String cachedPath = this.adData.getImagePath(iconUrl, aD.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedPath)) {
                    Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 227));
                    //下载广告App Icon图片 (Download ad App Icon picture)
                    downloadResource(iconUrl,
                            aD.isUseMsaDiskLruCache());
                } else {
                    Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 85));
                    //设置广告App Icon图片 (Set ad App Icon picture)
                    aD.setIconLocalPath(cachedPath);
                    //Icon图片状态(Ad App Icon picture status)
                    this.showLogo = true;
                }
            } else {
                this.showLogo = true;
            }
        } else {
            this.showLogo = true;
        }

        //判断是否有应用的截图 (Decide Whether there are application screenshots)
        if (AdPlugin.isKnownBannerType(this.adModel.getTemplateType())) {
            RewardTemplateType type = this.templateType;
            if (type == RewardTemplateType.TEMPLATE_6 || type == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
                this.pendingScreenshots.clear();
                this.ready.clear();
                this.instance.clear();

                // Empty URLs are skipped and cached ones go straight into instance. Others are
                // entered as false in both tracking maps and downloaded. For example, with three
                // URLs of which one is cached, instance holds one path and ready holds two false
                // entries, so showBackground stays false until both downloads finish.
                for (String url : aD.getAppScreenshotUrls()) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    String path = this.adData.getImagePath(url, aD.isUseMsaDiskLruCache());
                    if (!TextUtils.isEmpty(path)) {
                        Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 219));
                        this.instance.put(url, path);
                    } else {
                        this.pendingScreenshots.put(url, false);
                        this.ready.put(url, false);
                        Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 183));
                        downloadResource(url,
                                aD.isUseMsaDiskLruCache());
                    }
                }

                // When every screenshot was cached, ready is empty and allScreenshotsLoaded
                // returns true, so the background is ready straight away.
                if (allScreenshotsLoaded()) {
                    aD.setAppScreenshotsLocalPath(this.instance);
                    this.showBackground = true;
                }
            } else {
                this.showBackground = true;
            }
        } else {
            this.showBackground = true;
        }

        // The video is looked up through the same cache call used for images. Ads without video
        // set the video flag at once.
        if (aD.isVideoAd()) {
            String videoUrl = aD.getVideoUrl();
            String cachedPath = this.adData.getImagePath(videoUrl, aD.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 109));
                downloadResource(videoUrl,
                        aD.isUseMsaDiskLruCache());
            } else {
                Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 148));
                aD.setVideoLocalPath(cachedPath);
                this.lastResetTime = true;
            }
        } else {
            this.lastResetTime = true;
        }

        checkReady();
    }

    public final void onAdLoaded() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{},
                        130),
                HexDecryptUtils.decrypt(new byte[]{},
                        167));
        // 广告资源加载成功的回调 (Load Ad Resource Success Callback)
        if (this.loadListener != null) {
            this.loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Matches the finished URL against the ad's image, then icon, then video, then the screenshot
     * keys, stopping at the first match. A URL equal to both the image and the icon therefore
     * counts only as the image.
     */
    public class AssetDownloadCallback implements ResourceCache.ActivityStack {
        /**
         * 加载广告素材成功的回调
         * Load ad material success callback
         */
        @Override
        public void onLoaded(String str) {
            Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{},
                    110));
            if (adModel != null) {
                if (TextUtils.equals(str, adModel.getAssetImageUrl())) {
                    imageReady = true;
                    adModel.setImgLocalPath(adData.getImagePath(str, adModel.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(str, adModel.getIconUrl())) {
                    showLogo = true;
                    adModel.setIconLocalPath(adData.getImagePath(str, adModel.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(str, adModel.getVideoUrl())) {
                    lastResetTime = true;
                    adModel.setVideoLocalPath(adData.getImagePath(str, adModel.isUseMsaDiskLruCache()));
                } else if (ready.containsKey(str)) {
                    // A screenshot success marks the URL as both finished and succeeded and
                    // records its path. The background becomes ready once no screenshot is still
                    // unfinished.
                    ready.put(str, true);
                    pendingScreenshots.put(str, true);
                    instance.put(str, adData.getImagePath(str, adModel.isUseMsaDiskLruCache()));
                    if (allScreenshotsLoaded()) {
                        showBackground = true;
                        adModel.setAppScreenshotsLocalPath(instance);
                    }
                }
            }
            checkReady();
        }

        /**
         * 加载广告素材失败的回调
         * Load ad material failed callback
         */
        @Override
        public void onFailed(String str) {
            // Failures are logged with the URL that failed.
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 130));
            uriBuilder.append(str);
            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{},
                    215), uriBuilder.toString());
            if (adModel != null) {
                if (TextUtils.equals(str, adModel.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(str, adModel.getIconUrl())) {
                    showLogo = false;
                } else if (TextUtils.equals(str, adModel.getVideoUrl())) {
                    lastResetTime = false;
                } else if (ready.containsKey(str)) {
                    // A failed screenshot counts as finished but not succeeded. Once all
                    // screenshots have finished, the background is ready if at least one
                    // succeeded. For example, with two screenshots where one fails and one loads,
                    // showBackground becomes true and the ad goes ahead with one screenshot.
                    ready.put(str, true);
                    pendingScreenshots.put(str, false);
                    if (allScreenshotsLoaded()) {
                        showBackground = hasLoadedScreenshot();
                    }
                    if (showBackground) {
                        adModel.setAppScreenshotsLocalPath(instance);
                    }
                }
            }
            // 主要素材失败或截图全部失败时，按加载失败处理 (Main asset failed, or every screenshot is done and none loaded: report load failure)
            if (adModel != null && (TextUtils.equals(str, adModel.getAssetImageUrl())
                    || TextUtils.equals(str, adModel.getVideoUrl())
                    || TextUtils.equals(str, adModel.getIconUrl())
                    || (allScreenshotsLoaded() && !showBackground))) {
                // Besides reporting ERROR_3000 on the UI thread, this removes the shared listener
                // from the cache and sets adViews to null, so a later downloadResource call
                // registers a new listener.
                postError(new AdError(MimoAdError.ERROR_3000));
                adData.removeCallback(this);
                adViews = null;
            }
        }
    }

    /**
     * Returns true when no screenshot is tracked or at least one download succeeded. With entries
     * present but all false or null, it returns false.
     */
    public final boolean hasLoadedScreenshot() {
        if (pendingScreenshots.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : pendingScreenshots.entrySet()) {
            Boolean bool = entry.getValue();
            if (bool != null && bool) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops whatever RewardAdHolder keeps under this ad's id, which includes the listener set by
     * show and the cover set by checkReady. Nothing happens if no ad was loaded.
     */
    public void release() {
        if (this.adModel != null) {
            RewardAdHolder.getInstance().remove(this.adModel.getId());
        }
    }

    /**
     * The shared callback is registered with the cache once, before the first download starts, so
     * every completion is routed to it.
     */
    public final void downloadResource(String url, boolean useCache) {
        if (this.adViews == null) {
            this.adViews = new AssetDownloadCallback();
            this.adData.addCallback(this.adViews);
        }
        this.adData.loadImage(url, useCache);
    }

    /**
     * Returns null when the local video file does not exist. Any exception during extraction
     * leaves the result null.
     */
    public final Bitmap extractVideoFrame() {
        Bitmap frameBitmap = null;
        String path = this.adModel.getVideoLocalPath();
        if (!FileUtils.isFileExists(path)) {
            return null;
        }
        try {
            //创建MediaMetadataRetriever，作用：获取指定时间帧位图
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            // 获取视频的总时长
            String durationValue = retriever.extractMetadata(9);
            long duration = 0L;
            // The duration is in milliseconds and is multiplied by 1000 below because the frame
            // lookup takes microseconds, so 15000 ms becomes 15,000,000. If parsing fails, the
            // duration stays 0 and the frame is taken from the start.
            try {
                //milliseconds单位毫秒
                duration = Long.parseLong(durationValue);
            } catch (Exception ignored) {
            }
            //获取视频末尾的帧
            frameBitmap = retriever.getFrameAtTime(duration * 1000L, 2);
            Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 35),
                    HexDecryptUtils.decrypt(new byte[]{}, 107));
            retriever.release();
        } catch (Exception e) {
            // ignore
        }
        return frameBitmap;
    }

    /**
     * Known banner types open RewardVideoAdActivityNew and all others open RewardVideoAdActivity.
     * In both cases the ad id is added as an extra so the activity can fetch the registered ad.
     */
    public final void prepareIntent(Activity activity) {
        if (AdPlugin.isKnownBannerType(this.adModel.getTemplateType())) {
            this.intent = new Intent(activity, RewardVideoAdActivityNew.class);
        } else {
            this.intent = new Intent(activity, RewardVideoAdActivity.class);
        }
        this.intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},
                93), this.adModel.getId());
    }

    /**
     * Returns true when no screenshot is tracked or none is still unfinished. Null values count as
     * finished.
     */
    public final boolean allScreenshotsLoaded() {
        if (ready.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : ready.entrySet()) {
            Boolean bool = entry.getValue();
            if (bool != null && !bool) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once when the ad has no DSP weight. Otherwise it continues only when the
     * listener's class name contains a given text. It then loads a class by name and uses
     * reflection to call that class's method taking a JSONArray on the listener, logging any
     * failure.
     */
    public final void reportDspWeight(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 227),
                    Base64DecryptUtils.decrypt(new byte[]{}, 200));
            return;
        }
        try {
            if (!this.loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{},
                    13))) {
                return;
            }
            Class<?> reportClass =
                    Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 158));
            Method method = reportClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 233),
                    JSONArray.class);
            method.setAccessible(true);
            method.invoke(this.loadListener, ad.getDspWeight());
        } catch (Exception e) {
            Logger4.logThrowable(Base64DecryptUtils.decrypt(new byte[]{},
                            77),
                    HexDecryptUtils.decrypt(new byte[]{}, 72),
                    e);
        }
    }
}
