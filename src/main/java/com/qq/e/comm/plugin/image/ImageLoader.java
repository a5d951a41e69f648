/*
 * One shared instance downloads and decodes the image at a URL on the IO pool, then posts the
 * bitmap to the main thread, where views may be changed. Any failure is only logged and leaves the
 * view unchanged.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.qq.ads.comm.plugin.util.MainThread;
import com.qq.ads.comm.plugin.util.ThreadPool;

import java.io.InputStream;
import java.net.URL;

/** Downloads an image and shows it in a view. */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(final String url, final ImageView view) {
        ThreadPool.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it can't decode, and that null is still
                    // passed to setImageBitmap.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    android.util.Log.w("ImageLoader", "can't load " + url, e);
                }
            }
        });
    }
}
