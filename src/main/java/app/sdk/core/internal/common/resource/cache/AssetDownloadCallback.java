/*
 * Downloads remote resources into local files on a pool of four threads and keeps a URL from being
 * queued twice while it is still in progress. onFinished is the entry point. It drops a URL that
 * is already in pendingUrls, and it drops a request flagged abandon while the network is
 * unavailable. Otherwise it records the URL and submits a DownloadTask, but only when the path is
 * non-empty. Each task fetches the URL and writes the body to the path. It reports through
 * notifyFinished or through notifyDownloadFailed with code -1, and it always removes its URL from
 * pendingUrls when it ends.
 */
package app.sdk.core.internal.common.resource.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adsdk.common.common.common.common.network.http.ConnectionResponse;
import adsdk.common.common.common.common.network.http.UrlConnectionExecutor;
import adsdk.common.common.common.common.util.NetConfig;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.internal.module.util.network.NetworkUtils;
import com.xiaomi.onetrack.util.IoUtils;
import sdk.core.base.common.internal.download.cache.ActivityStack;

public class AssetDownloadCallback extends ActivityStack {


    /**
     * Passed as the second argument of every doRequest call, and set to three times
     * NetConfig.DEFAULT_TIMEOUT.
     */
    public static final int maxPendingCount = NetConfig.DEFAULT_TIMEOUT * 3;

    /**
     * Fixed pool that runs every DownloadTask; a fifth concurrent download waits in the pool's
     * queue until a thread frees up.
     */
    public ExecutorService resourceCache;
    // URLs whose download has been queued and not yet finished
    public Set<String> pendingUrls;
    public Context loadListener;


    public AssetDownloadCallback(Context context) {
        resourceCache = Executors.newFixedThreadPool(4);
        // A concurrent key set, because onFinished adds URLs on the caller's thread while pool
        // threads remove them.
        pendingUrls = ConcurrentHashMap.newKeySet();
        // Keeps the application context, not the caller's, so the long-lived pool never holds an
        // Activity.
        this.loadListener = context.getApplicationContext();
    }

    public static Set getPendingUrls(AssetDownloadCallback callback) {
        return callback.pendingUrls;
    }

    @Override
    public void onFinished(final String url, final String path, final boolean replace, boolean abandon) {
        // The abandon flag matters only when offline: an abandoned request is then dropped, while
        // one that is not abandoned is still queued.
        if (pendingUrls.contains(url) || (abandon && !NetworkUtils.isNetworkAvailable(loadListener))) {
            return;
        }
        // A null or empty path queues nothing and leaves pendingUrls unchanged.
        if (!TextUtils.isEmpty(path)) {
            pendingUrls.add(url);
            resourceCache.execute(new DownloadTask(url, path, replace));
        }
    }

    public class DownloadTask implements Runnable {

        public String url;
        public String path;
        public boolean replace;

        public DownloadTask(String url, String path, boolean replace) {
            this.url = url;
            this.path = path;
            this.replace = replace;
        }

        @Override
        public void run() {
            try {
                download();
            } finally {
                // Removing the URL in finally lets it be requested again even if download throws.
                pendingUrls.remove(url);
            }
        }

        public void download() {
            UrlConnectionExecutor controller = new UrlConnectionExecutor();
            ConnectionResponse resp = controller.doRequest(HttpRequest.a(url), maxPendingCount);
            // A successful response with a null input stream writes nothing but is still reported
            // as finished.
            if (resp != null && resp.isSuccess()) {
                InputStream is = resp.getInputStream();
                if (is != null) {
                    FileOutputStream fos = null;
                    try {
                        // API 26 and later use Files.copy with REPLACE_EXISTING; older versions
                        // copy by hand, and FileOutputStream also overwrites an existing file.
                        if (Build.VERSION.SDK_INT >= 26) {
                            Files.copy(is, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] buffer = new byte[8192];
                            fos = new FileOutputStream(path);
                            int bufferLen;
                            // Each pass reads at most 1024 bytes and writes exactly the count
                            // read, until read returns -1 at end of stream.
                            while ((bufferLen = is.read(buffer, 0, 1024)) != -1) {
                                fos.write(buffer, 0, bufferLen);
                            }


                        }
                    } catch (Exception e) {
                        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 208) + e.getMessage() + HexDecryptUtils.decrypt(new byte[]{}, 143) + url);
                        // On a write error the method returns before notifyFinished, so a failed
                        // copy is never reported as finished.
                        notifyDownloadFailed(url, -1);
                        return;
                    } finally {
                        // Both streams are closed whether the copy succeeds or fails.
                        IoUtils.closeQuietly(fos);
                        IoUtils.closeQuietly(is);
                    }
                }
                // 通知加载成功
                notifyFinished(url, replace);
            } else {
                // A null response and a non-success response are logged differently, but both end
                // in notifyDownloadFailed with -1.
                if (resp == null) {
                    Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 90));
                } else {
                    String errorMsg;
                    String tag;
                    // The response's own message is included in the log only when it is non-empty.
                    if (TextUtils.isEmpty(resp.getResponseMessage())) {
                        tag = Base64DecryptUtils.decrypt(new byte[]{}, 174);
                        errorMsg = tag + resp.getUrl() + Base64DecryptUtils.decrypt(new byte[]{}, 16) + url;
                        tag = Base64DecryptUtils.decrypt(new byte[]{}, 156);
                    } else {
                        errorMsg = HexDecryptUtils.decrypt(new byte[]{}, 47) + resp.getUrl() + HexDecryptUtils.decrypt(new byte[]{}, 22) + resp.getResponseMessage() + HexDecryptUtils.decrypt(new byte[]{}, 157) + url;
                        tag = Base64DecryptUtils.decrypt(new byte[]{}, 221);
                    }
                    Logger4.logError(tag, errorMsg);
                }
                notifyDownloadFailed(url, -1);
            }
        }

    }
}
