package adsdk.internal.common.base.core.cache.resource;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The asset cache's files: one file per URL (named by the URL's MD5) in one folder. */
public class OrderManager {

    private final File dir;
    private final Set<String> complete = ConcurrentHashMap.newKeySet();

    public OrderManager(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public String getCacheKey(String url) {
        return MD5.a(url);
    }

    /** Where the URL's file is (or will be) stored. */
    public String getFilePath(String url) {
        return new File(dir, getCacheKey(url)).getAbsolutePath();
    }

    /** The URL's file when it is complete on disk, else null. */
    public String getLocalPath(String url) {
        File file = new File(getFilePath(url));
        return complete.contains(getCacheKey(url)) && file.isFile() ? file.getAbsolutePath() : null;
    }

    /** Records whether the URL's file is complete; a failed or missing file is removed. True when it is usable. */
    public boolean updateState(String url, boolean ok) {
        File file = new File(getFilePath(url));
        if (ok && file.isFile() && file.length() > 0) {
            complete.add(getCacheKey(url));
            return true;
        }
        complete.remove(getCacheKey(url));
        file.delete();
        return false;
    }

    /** Removes every cached file. */
    public void clear() {
        complete.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
