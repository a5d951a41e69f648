/*
 * Maps caller keys onto a ResourceCache and returns file paths for writing or reading cached data.
 * Each key is turned into a cache key by hashKey. open starts an edit and keeps the editor in
 * entries until release commits or aborts it and then flushes the cache. read gives the path of an
 * existing entry. Instances come from create, which sets resourceCache and returns null if opening
 * fails.
 */
package sdk.core.base.common.internal.download.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import adsdk.core.base.common.support.util.Logger4;
import com.xiaomi.gamecenter.sdk.utils.MD5;

public class DiskCacheManager implements OrderManager {
    /**
     * Set by create; open and read return null while it is null.
     */
    public ResourceCache resourceCache;
    /**
     * Holds editors from open that have not been released yet, keyed by the caller's unhashed key;
     * putIfAbsent allows at most one per key.
     */
    public ConcurrentHashMap<String, ResourceCache.CacheEntry> entries = new ConcurrentHashMap<>();

    // 创建磁盘管理器
    public static DiskCacheManager create(String name, long maxSize) {
        // Any failure while opening the cache directory is logged and gives a null manager instead
        // of an exception.
        try {
            DiskCacheManager diskManager = new DiskCacheManager();
            diskManager.resourceCache = ResourceCache.open(new File(name), 1, 1, maxSize);
            return diskManager;
        } catch (Exception e) {
            Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 164), e);
            return null;
        }
    }

    @Override
    public String buildPath(String key) {
        // The file name is the hashed key with a fixed suffix appended.
        return hashKey(key) + Base64DecryptUtils.decrypt(new byte[]{}, 253);
    }

    @Override
    public boolean release(String key, boolean success) {
        ResourceCache.CacheEntry cacheEntry = entries.get(key);
        // The editor is removed before commit or abort, so the key is freed for a new open even
        // when those calls throw.
        entries.remove(key);
        if (cacheEntry != null) {
            try {
                if (success) {
                    cacheEntry.commit();
                } else {
                    cacheEntry.abort();
                }
                if (this.resourceCache == null) {
                    return false;
                }
                this.resourceCache.flush();
            } catch (Exception e) {
                Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 217), e);
                return false;
            }
        }
        // An unknown key also counts as success, so a second release of the same key returns true.
        return true;
    }

    @Override
    public String open(String key) {
        try {
            if (this.resourceCache == null) {
                return null;
            }
            ResourceCache.CacheEntry cacheEntry = resourceCache.edit(hashKey(key));
            if (cacheEntry != null) {
                // If an editor is already held for this key, null is returned.
                if (entries.putIfAbsent(key, cacheEntry) == null) {
                    return cacheEntry.getPath(0);
                }
            }
        } catch (Exception e) {
            Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 215), e);
        }
        return null;
    }

    @Override
    public String read(String key) {
        String path = null;
        try {
            if (this.resourceCache == null) {
                return null;
            }
            ResourceCache.Snapshot rssSnapshot = this.resourceCache.get(hashKey(key));
            if (rssSnapshot == null) {
                return null;
            }
            // The path is taken before close and flush, so it is still returned if either of them
            // throws.
            path = rssSnapshot.getPath(0);
            rssSnapshot.close();
            resourceCache.flush();
        } catch (Exception e) {
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 189), e);
        }
        return path;
    }

    /** Evicts every entry (a flush with no room left), then gives the room back. */
    public void clear() {
        try {
            long maxSize = resourceCache.cache.getMaxSize();
            resourceCache.cache.setMaxSize(0);
            resourceCache.flush();
            resourceCache.cache.setMaxSize(maxSize);
        } catch (Exception e) {
            Logger4.logWarning("DiskCacheManager", "clear failed", e);
        }
    }

    /**
     * 生成key
     */
    public final String hashKey(String key) {
        return MD5.a(key);
    }
}
