/*
 * Lazily builds one process-wide ResourceCache from a disk cache of 209715200 bytes (200 MB) and
 * an AssetDownloadCallback downloader. getInstance returns null until init has run.
 */
package app.sdk.core.internal.common.resource.cache;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import app.sdk.core.internal.common.util.AdManager;
import sdk.core.base.common.internal.download.cache.DiskCacheManager;
import sdk.core.base.common.internal.download.cache.OrderManager;

public class PlaceholderStub extends ResourceCache {

    /**
     * volatile, so the double-checked init publishes a fully built instance to other threads.
     */
    public static volatile PlaceholderStub instance = null;

    public PlaceholderStub(OrderManager orderManager,
                           sdk.core.base.common.internal.download.cache.ActivityStack activityStack) {
        super(orderManager, activityStack);
    }

    public static PlaceholderStub getInstance() {
        return instance;
    }

    /**
     * After the first init, later calls change nothing, whatever context they pass.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (PlaceholderStub.class) {
                if (instance == null) {
                    // 200 MB disk cache
                    DiskCacheManager controller = DiskCacheManager.create(AdManager.application(context, HexDecryptUtils.decrypt(new byte[]{}, 38)), 209715200L);
                    // The downloader is handed to the cache as its ActivityStack.
                    AssetDownloadCallback assetFileStack = new AssetDownloadCallback(context);
                    instance = new PlaceholderStub(controller, assetFileStack);
                }
            }
        }
    }
}
