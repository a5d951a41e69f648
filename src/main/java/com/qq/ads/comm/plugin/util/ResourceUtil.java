/*
 * Turns Base64 strings into bitmaps, optionally scaled to an exact size, and looks up drawables by
 * resource name. decodeScaledBitmap builds on decodeBase64Bitmap and replaces the decoded bitmap
 * with a scaled copy, recycling the original. getDrawableByName resolves a name to an identifier
 * in the app's own package and returns null on failure or bad input.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ResourceUtil {
    /* 将 Base64 字符串解码为位图 */
    public static Bitmap decodeBase64Bitmap(String base64Bitmap) {
        if (!TextUtils.isEmpty(base64Bitmap)) {
            // Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException, which is
            // not caught here. decodeByteArray returns null for image data it cannot decode.
            byte[] bitmapData = Base64.decode(base64Bitmap, 0);
            if (bitmapData != null && bitmapData.length > 0) {
                return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            }
        }
        return null;
    }

    //* 缩放处理图片到指定大小
    public static Bitmap decodeScaledBitmap(String base64, int targetWidth, int targetHeight) {
        Bitmap bitmap = decodeBase64Bitmap(base64);
        //* 如果期望宽高均大于0，且生成的位图不等于期望的尺寸，则进行缩放
        if (bitmap != null && targetWidth > 0 && targetHeight > 0) {
            if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                // createScaledBitmap can return the same object, so the identity check keeps the
                // returned bitmap from being recycled. For example, a 100x50 image targeted at
                // 200x100 yields a new bitmap and the original is recycled. If either target is 0
                // or less, the decoded bitmap is returned unscaled.
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                    return scaledBitmap;//丢弃老图
                }
            }
        }
        return bitmap;
    }

    public static Drawable getDrawableByName(Context context, String pictureName) {
        if (context != null && !TextUtils.isEmpty(pictureName)) {
            Resources resources = context.getResources();
            if (resources != null) {
                Drawable drawable = null;
                String defType = Base64DecryptUtils.decrypt(new byte[]{}, 28);
                try {
                    // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
                    // Resources.NotFoundException. The catch below handles it, so an unknown name
                    // yields null.
                    drawable = resources.getDrawable(resources.getIdentifier(pictureName, defType, context.getPackageName()));
                } catch (Exception e) {
                    DebugLogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                }
                return drawable;
            }
        }
        return null;
    }
}
