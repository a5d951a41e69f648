/*
 * Downloads images over HTTP, keeps them as files in an app-private directory, and hands decoded
 * bitmaps to listeners keyed by the caller's URL. load checks three cases in order: an entry
 * already on disk is decoded through loadFromCache; a URL already being fetched just gains another
 * listener; otherwise an OkHttp request is queued. The response is decoded, possibly subsampled
 * and recompressed by compressAndStore, then written by saveToFile. notifySuccess or notifyError
 * then posts the result to every waiting listener through the AdVideoView handler and drops the
 * pending entry. resourceCache (URL to file path) and downloadCallback (URL to waiting listeners)
 * are the shared state tying these steps together.
 */
package app.util.base.model.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.util.base.model.singleton.PlaceholderStub;
import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.HashUtils;
import app.common.util.system.support.Logger3;
import app.common.util.system.ManagerFactory;

public class ImageCache extends PlaceholderStub {
    /**
     * One client serves every request queued by load.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Maps the caller's original URL to the absolute path of its saved file, holding at most 500
     * entries; it lives only in memory, and evicting an entry does not delete the file.
     */
    public LruCache<String, String> resourceCache = new LruCache<>(500);
    /**
     * A key here means a download for that URL is in flight; its set holds the listeners to
     * notify, and since it is a HashSet the same listener object is kept only once.
     */
    public ConcurrentHashMap<String, Set<AppointEventListener>> downloadCallback = new ConcurrentHashMap<>();

    @Deprecated
    public ImageCache() {
        new LruCache<>(500);
    }

    /**
     * Requires both a path mapping and a file that BitmapFactory can fully decode; the decoded
     * bitmap is thrown away, so this costs a full decode per check.
     */
    public final boolean isCached(String url) {
        return resourceCache.get(url) != null && BitmapFactory.decodeFile(resourceCache.get(url)) != null;
    }

    /**
     * Static pass-throughs like this one let the anonymous callbacks below reach the instance
     * methods.
     */
    public static void callSaveToFile(ImageCache imageCache, Context context, String url, byte[] data) {
        imageCache.saveToFile(context, url, data);
    }

    /**
     * Writes the bytes to a file named by HashUtils.hash of the URL and records the path only
     * after the write and close succeed, so an IOException leaves no cache entry for the URL.
     */
    public final void saveToFile(Context context, String url, byte[] data) {
        // Mode 0 asks getDir for a private directory, created if absent.
        File cacheDir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 138), 0);
        // Runs before every write; when resourceCache is still empty, this wipes whatever files
        // the directory already holds.
        prepareDir(cacheDir);
        try {
            File targetFile = new File(cacheDir.getAbsolutePath(), HashUtils.hash(url));
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 168) + targetFile.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(targetFile);
            outputStream.write(data);
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 241) + formatFileSize(targetFile.length()));
            outputStream.flush();
            outputStream.close();
            resourceCache.put(url, targetFile.getAbsolutePath());
        } catch (IOException e) {
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 161) + e.getMessage());
        }
    }

    /**
     * Returns whatever PlaceholderStub.getInstance gives for this class, cast to ImageCache.
     */
    public static ImageCache getInstance() {
        return (ImageCache) PlaceholderStub.getInstance(ImageCache.class);
    }

    // Creates the cache directory, or empties it when nothing is cached in memory yet
    public final void prepareDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (resourceCache.size() == 0) {
            // Because resourceCache exists only in memory, files left from an earlier run have no
            // entries pointing at them and would never be reused, so they are removed on the first
            // save.
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public static void callRemoveDownload(ImageCache imageCache, String url) {
        imageCache.removeDownload(url);
    }

    public static void callNotifyError(ImageCache imageCache, String url, String errorMsg) {
        imageCache.notifyError(url, errorMsg);
    }

    public static LruCache getResourceCache(ImageCache imageCache) {
        return imageCache.resourceCache;
    }

    /**
     * Does nothing when no download is pending for the URL; otherwise delivery happens later on
     * the AdVideoView handler, not on the calling thread.
     */
    public final void notifySuccess(String url, Bitmap bitmap) {
        if (downloadCallback.containsKey(url)) {
            final Bitmap sourceBitmap = bitmap;
            final String key = url;
            AdVideoView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<AppointEventListener> listeners = (Set) ImageCache.getDownloadCallbacks(ImageCache.this).get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (AppointEventListener listener : listeners) {
                            try {
                                // Each listener gets its own mutable RGB_565 copy, so one listener
                                // recycling its bitmap cannot affect the others or the source.
                                Bitmap copyBitmap = sourceBitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copyBitmap != null) {
                                    listener.onSuccess(key, copyBitmap);
                                } else {
                                    listener.onError(key, Base64DecryptUtils.decrypt(new byte[]{}, 32));
                                }
                            } catch (Exception copyError) {
                                listener.onError(key, HexDecryptUtils.decrypt(new byte[]{}, 148));
                            }
                        }
                        // Clearing the set and then removing the key lets a later load for the
                        // same URL start a new download instead of joining this finished one.
                        listeners.clear();
                        // The source is recycled only after every listener has its copy; when the
                        // set is empty this step is skipped along with the loop.
                        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                            sourceBitmap.recycle();
                        }
                    }
                    ImageCache.callRemoveDownload(ImageCache.this, key);
                }
            });
        }
    }

    /**
     * Same posting and cleanup as notifySuccess, but every listener gets the message string and
     * there is no bitmap to copy or recycle.
     */
    public final void notifyError(String url, String errorMsg) {
        if (downloadCallback.containsKey(url)) {
            final String key = url;
            final String message = errorMsg;
            AdVideoView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<AppointEventListener> listeners = (Set) ImageCache.getDownloadCallbacks(ImageCache.this).get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (AppointEventListener listener : listeners) {
                            listener.onError(key, message);
                        }
                        listeners.clear();
                    }
                    ImageCache.callRemoveDownload(ImageCache.this, key);
                }
            });
        }
    }

    public static ConcurrentHashMap getDownloadCallbacks(ImageCache imageCache) {
        return imageCache.downloadCallback;
    }

    /**
     * Once the key is removed, the next load for that URL takes the cache path or the download
     * path again.
     */
    public final void removeDownload(String url) {
        downloadCallback.remove(url);
    }

    /**
     * Results arrive asynchronously through the listener; the unmodified url is the key for both
     * maps, while only requestUrl may be re-encoded for the HTTP request.
     */
    public void load(Context context, String url, AppointEventListener callback) {
        String requestUrl = url;
        if (isCached(url)) {
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 140) + url);
            // A cache hit takes priority even when a download for the same URL is also pending.
            loadFromCache(url, callback);
        } else if (downloadCallback.containsKey(url)) {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 115) + url);
            Set<AppointEventListener> callbacks = downloadCallback.get(url);
            // Covers the key being removed between containsKey and get, which a concurrent
            // notifyError or notifySuccess can do.
            if (callbacks == null) {
                callbacks = new HashSet<>();
                downloadCallback.put(url, callbacks);
            }
            callbacks.add(callback);
        } else {
            Set<AppointEventListener> newCallbacks = new HashSet<>();
            newCallbacks.add(callback);
            // Registering before the request is queued means any load for this URL that arrives
            // meanwhile joins this download.
            downloadCallback.put(url, newCallbacks);
            try {
                Request.Builder request = new Request.Builder();
                // Re-encode the last path segment when it needs URL encoding
                int index = requestUrl.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 213)) + 1;
                // lastIndexOf returns -1 when the separator is absent, so index becomes 0 and the
                // URL is left as is.
                if (index > 0) {
                    String fileName = requestUrl.substring(index);
                    if (hasNonAscii(fileName)) {
                        // Only the part after the last separator is encoded; the scheme, host and
                        // earlier segments stay unchanged.
                        requestUrl = requestUrl.substring(0, index) + URLEncoder.encode(fileName, HexDecryptUtils.decrypt(new byte[]{}, 79));
                    }
                }
                request.get();
                request.url(requestUrl);
                Request requestBuild = request.build();
                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 43) + url);
                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 220) + requestUrl);
                final String originalUrl = url;
                final Context callbackContext = context;
                this.client.newCall(requestBuild).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures reach listeners through notifyError, which also clears
                        // the pending entry.
                        ImageCache.callNotifyError(ImageCache.this, originalUrl, HexDecryptUtils.decrypt(new byte[]{}, 23) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        BitmapFactory.Options options;
                        int sampleSize;
                        try {
                            // The whole body is read into memory because it is decoded up to three
                            // times from the same bytes.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                            decodeOptions.inJustDecodeBounds = true;
                            ByteArrayInputStream inputStream1 = new ByteArrayInputStream(bytes);
                            // With inJustDecodeBounds set, only outWidth and outHeight are filled
                            // in and no pixels are allocated.
                            BitmapFactory.decodeStream(inputStream1, null, decodeOptions);
                            inputStream1.close();
                            // For an unsubsampled image, minRanking is at least 0 exactly when the
                            // body is at least 81920 bytes; for example, 200000 bytes gives 2 - 1
                            // = 1.
                            int minRanking = (bytes.length / 81920) - 1;
                            options = decodeOptions;
                            // Caps the decode at about 262144 pixels; for example, a 2000x1500
                            // image gives ceil(sqrt(3000000 / 262144)) = 4, which stays 4 after
                            // rounding.
                            sampleSize = ImageCache.calculateInSampleSize(options, -1, 262144);
                            options.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                // Estimates the size after subsampling; for example, 300000 bytes
                                // with sampleSize 4 gives 300000 / 16 / 81920 - 1 = -1.
                                minRanking = (bytes.length / (sampleSize * sampleSize)) / 81920 - 1;
                            }
                            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 227) + ImageCache.formatSize(bytes.length));
                            if (minRanking > 1) {
                                Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 35) + options.inSampleSize);
                            }
                            options.inJustDecodeBounds = false;
                            // Images that need subsampling or weigh at least 81920 bytes are
                            // decoded and recompressed; smaller full-size images keep their
                            // original bytes on disk.
                            if (sampleSize >= 2 || minRanking >= 0) {
                                ByteArrayInputStream inputStream2 = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream2, null, options);
                                inputStream2.close();
                                if (bitmap != null) {
                                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 216));
                                    // Stores a compressed copy at starting quality 90; the bitmap
                                    // it returns is not used here, and listeners get the bitmap
                                    // decoded just above.
                                    ImageCache.callCompressAndStore(ImageCache.this, callbackContext, 90, originalUrl, bitmap);
                                }
                                if (bitmap != null) {
                                    ImageCache.callNotifySuccess(ImageCache.this, originalUrl, bitmap);
                                    return;
                                }
                                ImageCache.callNotifyError(ImageCache.this, originalUrl, HexDecryptUtils.decrypt(new byte[]{}, 23));
                            } else {
                                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 119));
                                // If this save fails there is no path mapping, so the null lookup
                                // below makes the File constructor throw and the outer catch
                                // reports an error.
                                ImageCache.callSaveToFile(ImageCache.this, callbackContext, originalUrl, bytes);
                                File tempFile = new File((String) ImageCache.getResourceCache(ImageCache.this).get(originalUrl));
                                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 224) + ((String) ImageCache.getResourceCache(ImageCache.this).get(originalUrl)));
                                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 64), tempFile.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 23) + ((String) ImageCache.getResourceCache(ImageCache.this).get(originalUrl)) + HexDecryptUtils.decrypt(new byte[]{}, 143) + tempFile.getTotalSpace());
                                Bitmap tempBitmap = BitmapFactory.decodeFile((String) ImageCache.getResourceCache(ImageCache.this).get(originalUrl));
                                if (tempBitmap == null) {
                                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 90));
                                    // The result of this decode is discarded; the decode that
                                    // follows is what gets delivered.
                                    ImageCache.decodeBitmap(bytes);
                                }
                                ByteArrayInputStream fileBytes = new ByteArrayInputStream(bytes);
                                // Decodes the full-size image from memory rather than from the
                                // saved file.
                                Bitmap fullBitmap = BitmapFactory.decodeStream(fileBytes);
                                fileBytes.close();
                                if (fullBitmap != null) {
                                    ImageCache.callNotifySuccess(ImageCache.this, originalUrl, fullBitmap);
                                } else {
                                    // Fallback when BitmapFactory cannot decode the bytes: Glide
                                    // fetches the original URL again, and get blocks this OkHttp
                                    // callback thread until it finishes.
                                    Future<Bitmap> futureTarget = Glide.with(callbackContext).asBitmap().load(originalUrl).submit();
                                    Bitmap glideBitmap = null;
                                    try {
                                        glideBitmap = futureTarget.get();
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                    if (glideBitmap != null) {
                                        ImageCache.callNotifySuccess(ImageCache.this, originalUrl, glideBitmap);
                                    } else {
                                        ImageCache.callNotifyError(ImageCache.this, originalUrl, HexDecryptUtils.decrypt(new byte[]{}, 23));
                                    }
                                }
                            }
                        } catch (Throwable error) {
                            error.printStackTrace();
                            // Any exception or error during decoding or storing becomes a listener
                            // error instead of escaping the OkHttp callback.
                            ImageCache.callNotifyError(ImageCache.this, originalUrl, Base64DecryptUtils.decrypt(new byte[]{}, 146) + error.getMessage());
                        }
                    }
                });
            } catch (Throwable t) {
                // Reached when building the request throws, for example on a URL OkHttp rejects;
                // notifyError also drops the listener set registered above.
                notifyError(url, Base64DecryptUtils.decrypt(new byte[]{}, 21) + t.getMessage());
            }
        }
    }

    public static void callNotifySuccess(ImageCache imageCache, String url, Bitmap bitmap) {
        imageCache.notifySuccess(url, bitmap);
    }

    public static Bitmap callCompressAndStore(ImageCache imageCache, Context context, int quality, String url, Bitmap bitmap) {
        return imageCache.compressAndStore(context, quality, url, bitmap);
    }

    /**
     * Chooses JPEG for opaque bitmaps and PNG for ones with alpha, aiming to keep the stored data
     * near 81920 bytes, then saves it under the URL and returns the bitmap that was last
     * compressed.
     */
    public final Bitmap compressAndStore(Context context, int quality, String url, Bitmap bitmap) {
        try {
            ByteArrayOutputStream cStream = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 16));
                Bitmap.CompressFormat outFormat = Bitmap.CompressFormat.JPEG;
                // Lower the JPEG quality in steps of 5 until the data fits; quality 90 always runs once
                for (; cStream.toByteArray().length > 81920 && quality > 5 || quality == 90; quality -= 5) {
                    cStream.reset();
                    bitmap.compress(outFormat, quality, cStream);
                }
            } else {
                Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 26), HexDecryptUtils.decrypt(new byte[]{}, 20));
                Bitmap.CompressFormat outFormat = Bitmap.CompressFormat.PNG;
                // Compression is lossless here, so quality has no effect on PNG output size.
                bitmap.compress(outFormat, quality, cStream);
                if (cStream.toByteArray().length > 81920) {
                    // Too large: decode a subsampled RGB_565 copy and compress that instead
                    Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 63) + formatFileSize(cStream.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(cStream.toByteArray()), null, options);
                    // The bounds come from the PNG just produced; the 65536-pixel cap means, for
                    // example, a 1024x1024 image gets ceil(sqrt(16)) = 4.
                    options.inSampleSize = calculateInSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(cStream.toByteArray()), null, options);
                    cStream.reset();
                    // The smaller bitmap is compressed only once, with no size check afterwards.
                    bitmap.compress(outFormat, quality, cStream);
                }
            }
            // The URL now maps to the compressed file, not to the downloaded bytes.
            saveToFile(context, url, cStream.toByteArray());
            cStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public final void loadFromCache(final String url, final AppointEventListener callback) {
        // This failure is reported synchronously on the caller's thread, before any background
        // work.
        if (resourceCache == null || resourceCache.get(url) == null) {
            callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 46));
            return;
        }
        // File existence and decoding run on the ManagerFactory executor; only success is posted
        // to the handler.
        ManagerFactory.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (new File((String) ImageCache.getResourceCache(ImageCache.this).get(url)).exists()) {
                    try {
                        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 164) + ((String) ImageCache.getResourceCache(ImageCache.this).get(url)));
                        Bitmap bitmap = BitmapFactory.decodeFile((String) ImageCache.getResourceCache(ImageCache.this).get(url));
                        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 18) + (bitmap == null));
                        if (bitmap != null) {
                            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 158) + bitmap.getByteCount() + HexDecryptUtils.decrypt(new byte[]{}, 134) + ImageCache.formatSize(bitmap.getByteCount()));
                            // Success is delivered on the AdVideoView handler; anything the
                            // listener throws is printed and does not reach the catch below.
                            AdVideoView.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        callback.onSuccess(url, bitmap);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable t) {
                        callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 143));
                        t.printStackTrace();
                    }
                } else {
                    // Reached when the mapped file has vanished, for example after prepareDir
                    // wiped the directory; this error is delivered on the executor thread, not the
                    // handler.
                    callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 210));
                }
            }
        });
    }

    /**
     * Examples: initialSize 3 gives 4 and 7 gives 8, while 18 rounds up to the next multiple of
     * eight, (18 + 7) / 8 * 8 = 24.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        // Round up to a power of two up to 8, above that to a multiple of 8
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return ((initialSize + 7) / 8) * 8;
    }

    /**
     * Passing -1 for either limit disables it; returns the smallest factor that meets the pixel
     * cap, or the largest factor allowed by the side limit when only that is given.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int lowerBound;
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            // Example: 4000x3000 with a cap of 262144 gives ceil(sqrt(45.78)) = 7.
            lowerBound = (int) Math.ceil(Math.sqrt((w * h) / ((double) maxNumOfPixels)));
        }
        // Example: a 2000x1500 image with minSideLength 100 gives min(20, 15) = 15.
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / ((double) minSideLength)), Math.floor(h / ((double) minSideLength)));
        // The pixel cap wins when the two limits conflict.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // With both limits disabled the image is not subsampled.
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        return minSideLength == -1 ? lowerBound : upperBound;
    }

    /**
     * Decodes at full size (inSampleSize 1) and returns null when the data is not a decodable
     * image; the soft reference is read back at once, before it could be cleared.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream bytes = new ByteArrayInputStream(data);
        final SoftReference<Bitmap> reference = new SoftReference<>(BitmapFactory.decodeStream(bytes, null, options));
        Bitmap bitmap = reference.get();
        try {
            bytes.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Scales by 1024 at each step and picks the largest unit whose threshold the size reaches; for
     * example, 1536 is formatted as 1536 / 1024 = 1.5 with the second suffix.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 21));
        String fileSizeString = HexDecryptUtils.decrypt(new byte[]{}, 87);
        // Zero returns the preset string as is, without the pattern or a suffix.
        if (size == 0) {
            return fileSizeString;
        }
        if (((long) 1024) > size) {
            return df.format((double) size) + HexDecryptUtils.decrypt(new byte[]{}, 59);
        } else if (((long) 1048576) > size) {
            return df.format(((double) size) / 1024.0d) + HexDecryptUtils.decrypt(new byte[]{}, 4);
        } else if (((long) 1073741824) > size) {
            return df.format(((double) size) / 1048576.0d) + HexDecryptUtils.decrypt(new byte[]{}, 111);
        } else {
            return df.format(((double) size) / 1.073741824E9d) + HexDecryptUtils.decrypt(new byte[]{}, 146);
        }
    }

    /**
     * Delegates to formatFileSize.
     */
    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * Returns whether the compiled pattern matches anywhere in the text, not whether the whole
     * text matches.
     */
    public boolean hasNonAscii(String text) {
        if (Pattern.compile(HexDecryptUtils.decrypt(new byte[]{}, 185)).matcher(text).find()) {
            return true;
        }
        return false;
    }

    /**
     * Both methods receive the caller's original URL; bitmaps passed to onSuccess from a download
     * are copies made for that listener alone.
     */
    public interface AppointEventListener {
        void onError(String url, String message);

        void onSuccess(String url, Bitmap bitmap);
    }
}
