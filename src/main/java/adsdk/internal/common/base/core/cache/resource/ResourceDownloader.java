package adsdk.internal.common.base.core.cache.resource;

import adsdk.internal.ads.core.module.util.AppExecutors2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an asset over HTTP into its cache file, on the SDK's pool. With {@code skipDownload} nothing is
 * fetched and the file already on disk (if any) is reported.
 */
public class ResourceDownloader {

    private final OkHttpClient client = new OkHttpClient();
    private volatile ActivityUtils listener;

    public void setDownloadListener(ActivityUtils listener) {
        this.listener = listener;
    }

    public void download(final String url, final String path, boolean manualLoad, final boolean skipDownload) {
        AppExecutors2.workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (skipDownload) {
                    listener.onResult(url, false);
                    return;
                }
                File target = new File(path);
                File temp = new File(path + ".tmp");
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed(url, response.code());
                        return;
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    if (!temp.renameTo(target)) {
                        listener.onDownloadFailed(url, -1);
                        return;
                    }
                    listener.onResult(url, true);
                } catch (Exception e) {
                    temp.delete();
                    listener.onDownloadFailed(url, -1);
                }
            }
        });
    }
}
