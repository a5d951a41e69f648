/*
 * Decodes images for display: bitmaps from resources, byte arrays or files, animated movies from
 * files whose first six bytes match a GIF header, and PNG bytes from a bitmap. File loading runs a
 * bounds-only decode, sizes the target from the ImageView through computeTargetSize, picks a
 * subsample factor with calculateInSampleSize, decodes the pixels, and rescales with scaleBitmap
 * only when computeTargetSize flagged the result. decodeResource, decodeBytes and decodeMovie log
 * exceptions and return null instead of throwing.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtils {

    /**
     * Result of computeTargetSize: target width and height in pixels, and scaled, set only when
     * one side was derived from the image's aspect ratio and the image's matching side exceeds the
     * view's.
     */
    public static class ScaleInfo {
        public int width;
        public int height;
        public boolean scaled;
        public final int getWidth() {
            return this.width;
        }
        public final int getHeight() {
            return this.height;
        }
    }

    /**
     * Returns null for a resId of zero or below without touching resources, and also when decoding
     * throws; a null context throws inside the try and likewise ends as null.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap bitmap = null;
        if (resId > 0) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (Exception e) {
                LogUtil.error(e.getMessage(), e);
            }
        }
        return bitmap;
    }

    /**
     * Null or empty arrays skip the decoder and give null; any exception from decoding is logged
     * and also gives null.
     */
    public static Bitmap decodeBytes(byte[] bArr) {
        Bitmap bitmap = null;
        if (bArr != null) {
            int length = bArr.length;
            if (length > 0) {
                try {
                    bitmap = BitmapFactory.decodeByteArray(bArr, 0, length);
                } catch (Exception e) {
                    LogUtil.error(e.getMessage(), e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads the whole file into memory and decodes it only after isGifFile accepts the header;
     * returns null for a non-GIF file, a read or decode failure, or a movie reporting zero width
     * or height.
     */
    public static Movie decodeMovie(File file) {
        long startTime = System.currentTimeMillis();
        if (!isGifFile(file)) {
            return null;
        }
        Movie movie = null;
        FileInputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            input = new FileInputStream(file);
            output = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at end of file; the total size is not
            // known in advance, so the output stream grows as needed.
            while (true) {
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.flush();
            byte[] data = output.toByteArray();
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (Throwable t) {
            LogUtil.error(HexDecryptUtils.decrypt(new byte[]{}, 149) + t.getMessage(), t);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    LogUtil.error(e.getMessage(), e);
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    LogUtil.error(e.getMessage(), e);
                }
            }
        }
        if (movie != null) {
            long endTime = System.currentTimeMillis();
            float sizeKb = file.length() / 1024.0F;
            int width = movie.width();
            int height = movie.height();
            LogUtil.info(String.format(HexDecryptUtils.decrypt(new byte[]{}, 95), new Object[]{sizeKb, width, height, movie.duration(), endTime - startTime, file.getAbsoluteFile()}), new Object[0]);
            // Decoding can succeed yet report a zero dimension; rejecting it here means any
            // non-null movie returned has nonzero width and height.
            if (width == 0 || height == 0) {
                LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 237) + width + HexDecryptUtils.decrypt(new byte[]{}, 198) + height);
                return null;
            }
        }
        return movie;
    }

    /**
     * Picks the pixel size to decode to: the view's measured size, else its layout params, with a
     * wrap-content side computed from the other side and the image's aspect ratio, and finally the
     * screen size for any side still not positive.
     */
    public static ScaleInfo computeTargetSize(ImageView imageView, int orgWidth, int orgHeight) {
        ScaleInfo scaleInfo = new ScaleInfo();
        int viewWidth = 0;
        int viewHeight = 0;
        if (imageView != null) {
            viewWidth = imageView.getWidth();
            viewHeight = imageView.getHeight();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                // A view not yet laid out reports 0, so the layout params are used; MATCH_PARENT
                // (-1) and WRAP_CONTENT (-2) leave these negative.
                if (viewWidth <= 0) {
                    viewWidth = layoutParams.width;
                }
                if (viewHeight <= 0) {
                    viewHeight = layoutParams.height;
                }
                if (orgWidth > 0 && orgHeight > 0) {
                    // -2 is WRAP_CONTENT: derive the wrapped side from the image's aspect ratio
                    if (viewWidth <= 0 || layoutParams.width == -2 || layoutParams.height != -2) {
                        // Width is wrap content and height fixed: a 400x200 image in a view 100
                        // high gives width round(400*100/200) = 200, and scaled is true because
                        // 200 > 100.
                        if (viewHeight > 0 && layoutParams.height != -2 && layoutParams.width == -2) {
                            viewWidth = Math.round(((float) (orgWidth * viewHeight)) / orgHeight);
                            scaleInfo.scaled = orgHeight > viewHeight;
                        }
                    } else {
                        // Reached only with a positive width that is not wrap content and a
                        // wrap-content height: a 400x200 image in a view 100 wide gives height
                        // round(200*100/400) = 50, scaled true since 400 > 100.
                        viewHeight = Math.round(((float) (orgHeight * viewWidth)) / orgWidth);
                        scaleInfo.scaled = orgWidth > viewWidth;
                    }
                }
            }
        }
        Context appContext = SdkContext.getInstance().getContext();
        // Any side still zero or negative, such as a match-parent side of an unlaid view or a wrap
        // side that could not be derived, falls back to the screen size from the SDK's application
        // context.
        if (viewWidth <= 0) {
            viewWidth = ScreenUtil.getScreenWidth(appContext);
        }
        if (viewHeight <= 0) {
            viewHeight = ScreenUtil.getScreenHeight(appContext);
        }
        scaleInfo.width = viewWidth;
        scaleInfo.height = viewHeight;
        return scaleInfo;
    }

    /**
     * Returns the larger of the rounded width and height ratios between the decoded bounds and the
     * requested size, or 1 when the image fits both; reqWidth is reused to hold the width ratio.
     * Example: 4000x3000 into 1000x1000 gives ratios 4 and 3, so 4; 1200x900 into 1000x1000 gives
     * round(1.2) = 1 and round(0.9) = 1, so no subsampling.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            reqWidth = Math.round((((float) width) * 1.0f) / ((float) reqWidth));
            inSampleSize = Math.round((((float) height) * 1.0f) / ((float) reqHeight));
            if (reqWidth > inSampleSize) {
                inSampleSize = reqWidth;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns the input unchanged when it is null, a requested side is 0, or it already has the
     * requested size; otherwise returns a new filtered bitmap stretched to exactly reqWidth x
     * reqHeight, which can change the aspect ratio. The source bitmap is not recycled here.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        if (!(bitmap == null || reqWidth == 0 || reqHeight == 0)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (!(width == reqWidth && reqHeight == height)) {
                Matrix matrix = new Matrix();
                matrix.postScale(((float) reqWidth) / ((float) width), ((float) reqHeight) / ((float) height));
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
        }
        return bitmap;
    }

    public static Bitmap loadBitmapFile(File file, ImageView imageView) {
        return loadBitmapFromPath(file.getAbsolutePath(), imageView);
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and outHeight,
     * which drive computeTargetSize and the sample size, and the second pass decodes the pixels.
     */
    public static Bitmap loadBitmapFromPath(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        ScaleInfo scaleInfo = computeTargetSize(imageView, options.outWidth, options.outHeight);
        options.inSampleSize = calculateInSampleSize(options, scaleInfo.width, scaleInfo.height);
        // Must be reset before the second pass, otherwise decodeFile would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap loadedBitmap = BitmapFactory.decodeFile(path, options);
        // Subsampling only shrinks by an integer factor, so an exact resize is applied only when
        // computeTargetSize derived a side and found the image larger.
        if (scaleInfo.scaled) {
            return scaleBitmap(loadedBitmap, scaleInfo.width, scaleInfo.height);
        }
        return loadedBitmap;
    }

    /**
     * Returns true only when the file exists, is at least 6 bytes long and its first six bytes,
     * read in one call, form the GIF header; every other case, including an exception, logs and
     * returns false.
     */
    public static boolean isGifFile(File gifFile) {
        boolean isGif = false;
        if (gifFile == null) {
            LogUtil.debug(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        } else if (!gifFile.exists()) {
            LogUtil.debug(new StringBuilder().append(gifFile.getAbsolutePath()).append(HexDecryptUtils.decrypt(new byte[]{}, 97)).toString());
        } else if (gifFile.length() < 6) {
            LogUtil.debug(new StringBuilder().append(gifFile.getAbsolutePath()).append(Base64DecryptUtils.decrypt(new byte[]{}, 234)).append(gifFile.length()).toString());
        } else {
            byte[] buffer;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(gifFile);
                buffer = new byte[6];
                int readByte = fis.read(buffer);
                // A single read may return fewer than 6 bytes even for a longer file; that case is
                // logged and treated as not a GIF.
                if (readByte >= 6) {
                    // header "GIF87a" or "GIF89a"
                    if (buffer[0] == (byte)71 && buffer[1] == (byte)73 &&
                            buffer[2] == (byte)70 && buffer[3] == (byte)56 &&
                            (buffer[4] == (byte)55 || buffer[4] == (byte)57) && buffer[5] == (byte)97) {
                        isGif = true;
                    }
                } else {
                    LogUtil.debug(gifFile.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 177) + readByte + HexDecryptUtils.decrypt(new byte[]{}, 202));
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage(), e);
            } finally {
                if (fis != null) {
                    try
                    {
                        fis.close();
                    }
                    catch (Exception e)
                    {
                        LogUtil.error(e.getMessage(), e);
                    }
                }
            }
        }
        return isGif;
    }

    /**
     * Encodes the bitmap as PNG into memory; the quality value 100 has no effect on lossless PNG.
     * With isRecycle true the bitmap is recycled after encoding, so callers must not use it
     * afterwards; a null bitmap throws.
     */
    public static byte[] compressToPng(Bitmap bitmapForCompress, boolean isRecycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmapForCompress.compress(Bitmap.CompressFormat.PNG, 100, bos);
        if (isRecycle) {
            bitmapForCompress.recycle();
        }
        byte[] compressedData = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
        }
        return compressedData;
    }
}
