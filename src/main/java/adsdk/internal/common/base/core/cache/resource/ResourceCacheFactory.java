package adsdk.internal.common.base.core.cache.resource;

import app.ads.AdManager;

/** The app's one asset cache, that the ad service creates at start. */
public final class ResourceCacheFactory {

    private ResourceCacheFactory() {
    }

    public static ResourceCache getResourceCache() {
        return AdManager.getInstance().getResourceCache();
    }
}
