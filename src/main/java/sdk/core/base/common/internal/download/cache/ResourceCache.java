package sdk.core.base.common.internal.download.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/** The disk cache's store: an adapter over Glide's DiskLruCache, one file per key and index. */
public class ResourceCache {
    public final DiskLruCache cache;

    public ResourceCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static ResourceCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new ResourceCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The entry to write, or null while another edit of the key is open. */
    public CacheEntry edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new CacheEntry(editor);
    }

    /** The key's written files, or null when the key has none. */
    public Snapshot get(String key) throws IOException {
        DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    public static class CacheEntry {
        public final DiskLruCache.Editor editor;

        public CacheEntry(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public String getPath(int index) throws IOException {
            return editor.getFile(index).getPath();
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static class Snapshot {
        public final DiskLruCache.Value value;

        public Snapshot(DiskLruCache.Value value) {
            this.value = value;
        }

        public String getPath(int index) {
            return value.getFile(index).getPath();
        }

        public void close() {
        }
    }
}
