/*
 * Loads one ad, makes sure its image, video and icon are in the local resource cache, and only
 * then reports the load as a success. loadAd sends the request; handleAdList checks the result on
 * a background executor and picks prepareInterstitial or prepareNonInterstitial by template type.
 * These methods mark each asset already on disk as ready and start cache downloads for the rest
 * through one shared AssetDownloadCallback. Each download event, and the end of each prepare
 * method, runs checkLoadComplete, which fires success once all three ready flags are set. show
 * should be called after the success callback, since it reads adInfo and the extracted video
 * frame.
 */
package app.core.core.core.core.interstitial.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.internal.module.ad.dispatch.AdResponse;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.impl.ads.provider.request.AdLoadCallback;
import adsdk.core.impl.ads.provider.util.error.AdError;
import adsdk.core.internal.common.base.util.file.FileUtils;
import adsdk.internal.ads.core.module.util.AppExecutors2;
import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import adsdk.internal.common.base.core.cache.resource.ResourceCacheFactory;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;
import app.common.util.system.support.AdVideoView;
import app.core.core.core.core.util.AdInfoUtils;
import app.sdk.ad.core.common.plugin.AdPlugin;
import sdk.core.base.common.internal.utils.LogSettingsEntry;

/**
 * Loads an interstitial ad and caches its image, icon and video before reporting the load as done.
 */
public class PlaceholderStub {
    /**
     * Set by the prepare methods and read later by show, the download callback and the success
     * report; it stays null until an ad has been received.
     */
    public BaseAdInfo adInfo;
    /**
     * The three ready flags are cleared together in loadAd. An asset the ad does not need is
     * marked ready at once, so the completion check only waits on real downloads.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    /**
     * Shared cache used both to look up local paths and to start downloads; an empty path from
     * getImagePath means the asset is not cached yet.
     */
    public final ResourceCache resourceCache = ResourceCacheFactory.getResourceCache();
    /**
     * Two renderers are kept: show picks one per ad by template type, and release calls e() on
     * both.
     */
    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();
    /**
     * Non-null only while downloads are pending. It is created lazily by cacheAsset and cleared
     * after success or a matching failure, so one listener serves every asset of a load.
     */
    public AssetDownloadCallback assetCallback;
    public InterstitialAd.InterstitialAdLoadListener loadListener;
    public InterstitialTemplateType templateType;
    /**
     * Frame taken from the cached video when loading completes, or null; show passes it to
     * uiControllerNew.
     */
    public Bitmap videoFrame;

    /**
     * Receives cache events for every URL the cache loads, so each handler compares the URL
     * against this ad's asset URLs before acting.
     */
    public class AssetDownloadCallback implements ResourceCache.ActivityStack {
        public BaseAdInfo info;

        public AssetDownloadCallback(BaseAdInfo baseAdInfo) {
            this.info = baseAdInfo;
        }

        @Override
        public void onFailed(String url) {
            Logger4.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 254),
                    Base64DecryptUtils.decrypt(new byte[]{}, 58) + url);
            BaseAdInfo baseAdInfo = this.info;
            // A failure for a URL that is not this ad's image, video or icon is ignored, for
            // example one from another cache user, and so is any failure when no ad info is held.
            if (baseAdInfo == null || !(TextUtils.equals(url, baseAdInfo.getAssetImageUrl())
                    || TextUtils.equals(url, baseAdInfo.getVideoUrl())
                    || TextUtils.equals(url, baseAdInfo.getIconUrl()))) {
                return;
            }
            // One failed asset fails the whole load; the listener is then detached so later events
            // for this ad are not handled.
            PlaceholderStub.this
                    .postLoadFailed(new AdError(MimoAdError.ERROR_3000));
            PlaceholderStub.this.resourceCache.removeCallback(this);
            PlaceholderStub.this.assetCallback = null;
        }

        @Override
        public void onLoaded(String url) {
            Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 178));
            // The URL picks which flag to set and where to store the cached path; a URL matching
            // none of the three changes nothing but still runs the completion check below.
            if (this.info != null) {
                if (TextUtils.equals(url, this.info.getAssetImageUrl())) {
                    PlaceholderStub.this.imageReady = true;
                    this.info.setImgLocalPath(
                            PlaceholderStub.this.resourceCache.getImagePath(url,
                                    this.info.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, this.info.getVideoUrl())) {
                    PlaceholderStub.this.videoReady = true;
                    PlaceholderStub.this.adInfo.setVideoLocalPath(
                            PlaceholderStub.this.resourceCache.getImagePath(url,
                                    this.info.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, PlaceholderStub.this.adInfo.getIconUrl())) {
                    PlaceholderStub.this.iconReady = true;
                    PlaceholderStub.this.adInfo.setIconLocalPath(
                            PlaceholderStub.this.resourceCache.getImagePath(url,
                            this.info.isUseMsaDiskLruCache()));
                }
            }
            // Runs after every load event, so success fires on whichever download finishes last.
            PlaceholderStub.this.checkLoadComplete();
        }
    }

    /**
     * Registers the shared callback once, before the first download, so the event for the
     * requested URL cannot arrive with no listener attached.
     */
    public final void cacheAsset(String url, boolean useMsaDiskLruCache) {
        if (this.assetCallback == null) {
            this.assetCallback = new AssetDownloadCallback(this.adInfo);
            this.resourceCache.addCallback(this.assetCallback);
        }
        this.resourceCache.loadImage(url, useMsaDiskLruCache);
    }

    /**
     * Called from both prepare methods and from each download event. The callback is cleared
     * afterwards so the next cacheAsset call registers a new one.
     */
    public final void checkLoadComplete() {
        if (this.imageReady && this.videoReady && this.iconReady) {
            // Frame extraction runs before the success post, so show can use videoFrame as soon as
            // the listener hears of success.
            this.videoFrame = extractVideoFrame();
            postLoadSuccess();
            this.resourceCache.removeCallback(this.assetCallback);
            this.assetCallback = null;
        }
    }

    /**
     * Returns a frame only for the two GH template types or when AdInfoUtils.needsVideoFrame says
     * so, and only if the cached video file exists; otherwise null.
     */
    public final Bitmap extractVideoFrame() {
        if ((this.templateType == InterstitialTemplateType.TEMPLATE_GH
                || this.templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                || AdInfoUtils.needsVideoFrame(this.adInfo))) {
            String videoLocalPath = this.adInfo.getVideoLocalPath();
            if (!FileUtils.isFileExists(videoLocalPath)) {
                return null;
            }
            // Any exception while reading the video leaves the result null instead of failing the
            // load.
            Bitmap bitmap = null;
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoLocalPath);
                // The GH templates take the frame at time zero and pass it through fastBlur; other
                // ads take a frame at the end of the video.
                if (this.templateType == InterstitialTemplateType.TEMPLATE_GH
                        || this.templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                    bitmap = LogSettingsEntry.fastBlur(
                            mediaMetadataRetriever.getFrameAtTime(0L, 2));
                    Logger4.logInfo(
                            Base64DecryptUtils.decrypt(new byte[]{}, 32),
                            Base64DecryptUtils.decrypt(new byte[]{}, 89));
                } else {
                    // Key 9 is the duration in milliseconds; the frame time is in microseconds
                    String duration = mediaMetadataRetriever.extractMetadata(9);
                    // A missing or non-numeric duration makes parseLong throw, leaving 0, so the
                    // frame is then taken from the start.
                    long durationMs = 0;
                    try {
                        durationMs = Long.parseLong(duration);
                    } catch (Exception ignored) {
                    }
                    // Converts milliseconds to microseconds: a duration of "5000" gives a request
                    // for the frame at 5,000,000 µs.
                    bitmap = mediaMetadataRetriever.getFrameAtTime(1000 * durationMs, 2);
                    Logger4.logInfo(
                            Base64DecryptUtils.decrypt(new byte[]{}, 55),
                            HexDecryptUtils.decrypt(new byte[]{}, 144));
                }
                // Skipped if an earlier call throws, since release is inside the same try.
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Returns early when the ad has no DSP weights; loadListener must already be set, which loadAd
     * does before any ad arrives.
     */
    public final void invokeDspWeight(BaseAdInfo baseAdInfo) {
        if (baseAdInfo.getDspWeight() == null) {
            Logger4.logInfo(
                    Base64DecryptUtils.decrypt(new byte[]{}, 136),
                    Base64DecryptUtils.decrypt(new byte[]{}, 160));
            return;
        }
        // Hands the DSP weights to listeners of matching classes through reflection
        try {
            // The method is looked up and called only when the listener's class string contains
            // one of two fixed fragments. Any failure, such as a missing class or a listener that
            // is not an instance of that class, is logged and swallowed.
            if (this.loadListener.getClass().toString()
                    .contains(HexDecryptUtils.decrypt(new byte[]{}, 82))
                    || this.loadListener.getClass().toString()
                            .contains(Base64DecryptUtils.decrypt(new byte[]{}, 77))) {
                Method method = Class
                        .forName(HexDecryptUtils.decrypt(new byte[]{}, 122))
                        .getMethod(
                                Base64DecryptUtils.decrypt(new byte[]{}, 249),
                                new Class[] { JSONArray.class });
                method.setAccessible(true);
                method.invoke(this.loadListener, baseAdInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 249),
                    Base64DecryptUtils.decrypt(new byte[]{}, 144), e);
        }
    }

    /**
     * Calls the listener on the caller's thread, and does nothing if no listener is set.
     */
    public final void notifyLoadFailed(AdError adError) {
        InterstitialAd.InterstitialAdLoadListener interstitialAdLoadListener = this.loadListener;
        if (interstitialAdLoadListener != null) {
            interstitialAdLoadListener.onAdLoadFailed(
                    adError.getErrorCode(), adError.getErrorMessage());
        }
    }

    /**
     * Reports that the request returned an ad, which happens before its assets are cached.
     */
    public final void notifyRequestSuccess() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 116),
                HexDecryptUtils.decrypt(new byte[]{}, 144));
        InterstitialAd.InterstitialAdLoadListener interstitialAdLoadListener = this.loadListener;
        if (interstitialAdLoadListener != null) {
            interstitialAdLoadListener.onAdRequestSuccess();
        }
    }

    /**
     * Goes through AdVideoView.post rather than calling the listener directly; used for failures
     * raised by cache events.
     */
    public final void postLoadFailed(final AdError adError) {
        AdVideoView.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PlaceholderStub.this.notifyLoadFailed(adError);
            }
        });
    }

    /**
     * The success call is made inside the posted task. The analytics event is sent only when ad
     * info is present.
     */
    public final void postLoadSuccess() {
        AdVideoView.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PlaceholderStub.this.loadListener.onAdLoadSuccess();
                if (PlaceholderStub.this.adInfo != null) {
                    String upId = PlaceholderStub.this.adInfo.getUpId();
                    BaseAdInfo baseAdInfo = PlaceholderStub.this.adInfo;
                    long currentTimeMillis = System.currentTimeMillis();
                    AnalyticsReporter.reportAdEvent(Base64DecryptUtils.decrypt(new byte[]{}, 80), baseAdInfo,
                            upId, null, currentTimeMillis, null);
                }
            }
        });
    }

    /**
     * Used for ads whose template type AdPlugin.isUnknownType accepts. Each asset is either found
     * in the cache, which sets its flag, or queued for download, which leaves it unset until
     * onLoaded.
     */
    public final void prepareInterstitial(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        // The template type is stored because it decides here whether an icon is needed and later
        // how the video frame is taken.
        this.templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        String localPath = this.resourceCache.getImagePath(
                assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (TextUtils.isEmpty(localPath)) {
            Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 207));
            cacheAsset(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        } else {
            Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 206));
            baseAdInfo.setImgLocalPath(localPath);
            this.imageReady = true;
        }
        // An icon is fetched only when the template asks for one and the ad has an icon URL; in
        // all other cases the icon counts as ready.
        if (this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String localPath2 = this.resourceCache.getImagePath(
                        iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath2)) {
                    Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 243));
                    cacheAsset(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 51));
                    baseAdInfo.setIconLocalPath(localPath2);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        } else {
            this.iconReady = true;
        }
        // Ads without video count the video as ready. For example, a non-video ad with a cached
        // image and no icon need completes on the checkLoadComplete call below, without any
        // download.
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String localPath3 = this.resourceCache.getImagePath(
                    videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath3)) {
                Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 80));
                cacheAsset(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 161));
                baseAdInfo.setVideoLocalPath(localPath3);
                this.videoReady = true;
            }
        } else {
            this.videoReady = true;
        }
        // Covers the case where every asset was already cached, since no download event will then
        // arrive to trigger completion.
        checkLoadComplete();
    }

    /**
     * Same caching steps as prepareInterstitial, but the icon depends only on the ad being a video
     * ad, not on the template type.
     */
    public final void prepareNonInterstitial(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        String localPath = this.resourceCache.getImagePath(
                assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        if (TextUtils.isEmpty(localPath)) {
            Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 21));
            cacheAsset(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
        } else {
            Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 40));
            baseAdInfo.setImgLocalPath(localPath);
            this.imageReady = true;
        }
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String localPath2 = this.resourceCache.getImagePath(
                    videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath2)) {
                Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 64));
                cacheAsset(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 178));
                baseAdInfo.setVideoLocalPath(localPath2);
                this.videoReady = true;
            }
            // Here the icon is cached only for video ads that have an icon URL.
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String localPath3 = this.resourceCache.getImagePath(
                        iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath3)) {
                    Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 16));
                    cacheAsset(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 83));
                    baseAdInfo.setIconLocalPath(localPath3);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        } else {
            // A non-video ad needs neither video nor icon, so both are marked ready together.
            this.videoReady = true;
            this.iconReady = true;
        }
        checkLoadComplete();
    }

    /**
     * Each call clears the ready flags and replaces the listener, then requests one ad; results
     * arrive through the callback below.
     */
    public void loadAd(String url,
            final InterstitialAd.InterstitialAdLoadListener interstitialAdLoadListener) {
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.loadListener = interstitialAdLoadListener;
        AdRequest adRequest = new AdRequest(url, null);
        // Exactly one ad is requested, and handleAdList uses only the first entry of the result.
        adRequest.adCount = 1;
        adRequest.extraParam = String.valueOf(0);
        adRequest.listener = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                PlaceholderStub.this.handleAdList(list);
            }

            @Override
            public void onLoadError(AdError adError) {
                // Request errors go straight to the listener without the AdVideoView.post step
                // used for cache failures.
                PlaceholderStub.this.notifyLoadFailed(adError);
            }
        };
        AdResponse.getInstance().onResult(adRequest);
    }

    /**
     * Calls e() on both renderers, whichever one show used.
     */
    public void release() {
        this.uiController.e();
        this.uiControllerNew.e();
    }

    public void show(Activity activity,
            InterstitialAd.InterstitialAdInteractionListener interstitialAdInteractionListener) {
        // The new renderer is used only when an activity is given, ad info exists and its template
        // type passes isUnknownType; in every other case the older renderer gets the call, even
        // with a null activity or ad info.
        if (activity != null
                && this.adInfo != null
                && AdPlugin.isUnknownType(this.adInfo.getTemplateType())) {
            this.uiControllerNew.a(this.videoFrame);
            this.uiControllerNew.a(activity, this.adInfo,
                    interstitialAdInteractionListener);
        } else {
            this.uiController.a(activity, this.adInfo,
                    interstitialAdInteractionListener);
        }
    }

    /**
     * The list is checked and the prepare method runs on AppExecutors2.executor, off the thread
     * that delivered the result.
     */
    public final void handleAdList(final List<BaseAdInfo> list) {
        AppExecutors2.executor.submit(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // A null or empty list and a null first entry both fail with ERROR_2001.
                if (list == null || list.size() <= 0) {
                    PlaceholderStub.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo baseAdInfo = list.get(0);
                if (baseAdInfo == null) {
                    PlaceholderStub.this.notifyLoadFailed(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                // Request success and DSP weights are reported before any asset caching starts.
                PlaceholderStub.this.notifyRequestSuccess();
                PlaceholderStub.this.invokeDspWeight(baseAdInfo);
                // Uses the same isUnknownType test as show, so ads prepared by prepareInterstitial
                // are the ones drawn by uiControllerNew.
                if (AdPlugin.isUnknownType(baseAdInfo.getTemplateType())) {
                    PlaceholderStub.this.prepareInterstitial(baseAdInfo);
                } else {
                    PlaceholderStub.this.prepareNonInterstitial(baseAdInfo);
                }
            }
        });
    }
}
