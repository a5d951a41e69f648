/*
 * Tracks image downloads by URL, keeps a second request for a URL from starting while one is in
 * flight, and passes each outcome to registered listeners. loadImage marks the URL as in flight,
 * opens an order-manager entry for it and hands the request to the download component, which
 * reports back through the imageReady callback set in the constructor. When a download finishes,
 * the URL is unmarked, its order-manager entry is released, and listeners get onLoaded or
 * onFailed. getImagePath reads a local path and, if none exists and the caller allows it, first
 * tries to restore the file through a disk cache service.
 */
package adsdk.internal.common.base.core.cache.resource;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.Logger4;
import sdk.core.base.common.internal.download.cache.OrderManager;

public class ResourceCache {

    /**
     * Success path: when result is true it first schedules the disk-cache step, then unmarks the
     * URL so it can be requested again. Release is always called with true, so whether listeners
     * see loaded or failed depends on what release returns, not on result alone.
     */
    public ActivityUtils imageReady = new ActivityUtils() {
        @Override
        public void onResult(String imageUrl, boolean result) {
            if (result) {
                imageReady(imageUrl);
            }
            loadListener.remove(imageUrl);
            if (orderManager.release(imageUrl, true)) {
                notifyLoaded(imageUrl);
            } else {
                notifyFailed(imageUrl);
            }
        }

        @Override
        public void onDownloadFailed(String imageUrl, int adStyle) {
            // Failure path: unmarks the URL, releases the entry with false and always notifies
            // failure.
            loadListener.remove(imageUrl);
            orderManager.release(imageUrl, false);
            notifyFailed(imageUrl);
        }
    };

    public OrderManager orderManager;
    public sdk.core.base.common.internal.download.cache.ActivityStack resourceCache;

    /**
     * URLs with a request in flight. Entries are added only in loadImage and removed only in the
     * two callback methods.
     */
    public List<String> loadListener;
    /**
     * A copy-on-write set lets the notify methods iterate while listeners are added or removed,
     * and it ignores duplicate registrations.
     */
    public CopyOnWriteArraySet<ActivityStack> downloadCallback;

    public ResourceCache(OrderManager orderManager, sdk.core.base.common.internal.download.cache.ActivityStack resourceCache) {
        this.orderManager = orderManager;
        this.resourceCache = resourceCache;
        this.loadListener = new ArrayList<String>();
        this.downloadCallback = new CopyOnWriteArraySet<ActivityStack>();

        // Registering the callback here routes every download started through this instance back
        // to imageReady.
        this.resourceCache.setAdInfo(imageReady);
    }

    public synchronized void addCallback(ActivityStack s) {
        downloadCallback.add(s);
    }

    public synchronized void removeCallback(ActivityStack s) {
        downloadCallback.remove(s);
    }

    /**
     * 请求加载图片
     *
     * @param imageUrl 图片链接
     */
    public void loadImage(String imageUrl, boolean manualLoad) {
        loadImage(imageUrl, manualLoad, false);
    }

    public void loadImage(String imageUrl, boolean manualLoad, boolean skipDownload) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // 同一链接正在加载时不重复请求
        if (loadListener.contains(imageUrl)) {
            return;
        }
        // The URL stays marked until a callback removes it, so if no callback arrives, later calls
        // for that URL return early.
        loadListener.add(imageUrl);

        Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 205), new Object[]{});
        // The result of open is passed along with the request, and each open here is matched by a
        // release in one of the callbacks.
        resourceCache.onFinished(imageUrl, orderManager.open(imageUrl), manualLoad, skipDownload);
    }

    public String getImagePath(String imageUrl, boolean useCache) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        String localPath = orderManager.read(imageUrl);
        if (localPath != null) {
            Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 219));
            return localPath;
        }

        // Runs only when no local path was found. A result of 0 leads to an open followed by
        // release(true), so the second read below can find the entry. Any exception is caught and
        // logged, and the method still reaches that read.
        if (useCache) {
            // 本地没有文件时尝试从磁盘缓存中恢复
            try {
                MsaDiskLruCacheProxyService cacheService = new MsaDiskLruCacheProxyService(AppConfig.getApplication());
                int error = cacheService.b(orderManager.buildPath(imageUrl));
                if (error == 0) {
                    Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 27));
                    orderManager.open(imageUrl);
                    orderManager.release(imageUrl, true);
                } else {
                    Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 119) + error);
                }
            } catch (Throwable throwable) {
                Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 233) + throwable.getMessage());
            }
        }

        // This re-read shows any restore from the cache step above and may still return null.
        localPath = orderManager.read(imageUrl);
        return localPath;
    }

    public final synchronized void notifyFailed(String imageUrl) {
        Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 255) + imageUrl);
        for (ActivityStack callback : downloadCallback) {
            if (callback != null) {
                callback.onFailed(imageUrl);
            }
        }
    }

    public final synchronized void notifyLoaded(String imageUrl) {
        Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 44), new Object[]{});
        for (ActivityStack callback : downloadCallback) {
            if (callback != null) {
                callback.onLoaded(imageUrl);
            }
        }
    }

    /**
     * 图片下载完毕，将其加入缓存
     *
     * @param imageUrl 图片链接
     */
    public final void imageReady(final String imageUrl) {
        // The cache step runs on a background executor, so listeners are notified right after it
        // is scheduled, possibly before it finishes.
        adsdk.internal.ads.core.module.util.AppExecutors2.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService cacheService = new MsaDiskLruCacheProxyService(AppConfig.getApplication());
                    int error = cacheService.a(orderManager.buildPath(imageUrl));
                    if (error == 0) {
                        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 125));
                    } else {
                        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 0) + error);
                    }
                } catch (Throwable throwable) {
                    Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 11) + throwable.getMessage());
                }
            }
        });
    }

    /**
     * Listener contract: a URL gets onLoaded or onFailed once per finished request, for every
     * listener registered at that moment.
     */
    public interface ActivityStack {
        void onFailed(String imageUrl);

        void onLoaded(String imageUrl);
    }
}
