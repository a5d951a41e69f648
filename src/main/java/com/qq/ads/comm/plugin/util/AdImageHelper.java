/*
 * Resolves image URLs for ad types from configured keys and defaults, and displays them in
 * ImageView instances through the shared ImageLoader. getImageUrlForType feeds loadImageWithFlag
 * and loadNativeUnifiedImageWithFlag. loadImageByMode picks its source from a mode number instead.
 * The class also checks whether an ad's flag is enabled and reads two integer settings through
 * ScreenUtil with the SDK context.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.image.ImageLoader;

/**
 * 图片加载助手
 */
public class AdImageHelper {

    /**
     * Reads integer setting 15 for the SDK's application context, as getCacheLimit does with
     * setting 44.
     */
    public static int getRetryLimit() {
        return ScreenUtil.getConfigInt(SdkContext.getInstance().getContext(), 15);
    }

    /**
     * ar collects the config key and sx holds the default returned when the key is absent. The
     * four full-screen types share one key prefix, and every other type uses another. With
     * compositeFallBack, both branches use the same default.
     */
    public static String getImageUrlForType(AdType type, boolean compositeFallBack) {
        String ar, sx;
        switch (type) {
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD:
            case REWARDVIDEOAD2:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
                ar = HexDecryptUtils.decrypt(new byte[] {}, 74);
                if (compositeFallBack) {
                    sx = HexDecryptUtils.decrypt(new byte[] {}, 107);
                } else {
                    sx = HexDecryptUtils.decrypt(new byte[] {}, 161);
                }
                break;

            default:
                ar = Base64DecryptUtils.decrypt(new byte[] {}, 150);
                if (compositeFallBack) {
                    sx = HexDecryptUtils.decrypt(new byte[] {}, 107);
                } else {
                    sx = HexDecryptUtils.decrypt(new byte[] {}, 129);
                }
                break;
        }

        // Every key gets this suffix. With compositeFallBack, a further segment is added, so the
        // key is distinct from the plain key for the same type.
        ar += HexDecryptUtils.decrypt(new byte[] {}, 0);
        if (compositeFallBack) {
            ar += Base64DecryptUtils.decrypt(new byte[] {}, 215);
        }
        // 按配置键读取，读取不到时使用默认值
        return SdkContext.getInstance().getConfigReader().getString(ar, sx);
    }

    public static void loadNativeUnifiedImage(ImageView imageView) {
        loadNativeUnifiedImageWithFlag(imageView, false);
    }

    public static void loadImageByMode(ImageView img, int loadingMode, boolean compositeFallBack) {
        String url;
        if (img == null) {
            return;
        }
        // Mode 2 shows an embedded Base64 bitmap and makes no network request. Mode 1 chooses
        // between two URLs by compositeFallBack. Any other value, such as 0, uses a third URL.
        if (2 == loadingMode) {
            img.setImageBitmap(ResourceUtil.decodeBase64Bitmap(HexDecryptUtils.decrypt(new byte[] {}, 173)));
        } else {
            if (1 == loadingMode) {
                if (compositeFallBack) {
                    url = Base64DecryptUtils.decrypt(new byte[] {}, 105);
                } else {
                    url = HexDecryptUtils.decrypt(new byte[] {}, 240);
                }
            } else {
                url = Base64DecryptUtils.decrypt(new byte[] {}, 221);
            }
            ImageLoader.getInstance().display(url, img);
        }
    }

    public static void loadImage(ImageView imageView, AdType type) {
        loadImageWithFlag(imageView, type, false);
    }

    public static void loadImageWithFlag(ImageView imageView, AdType type, boolean flag) {
        // The URL is read from config before the null check, so the lookup runs even when
        // imageView is null. An empty URL leaves the view unchanged.
        String imageUrl = getImageUrlForType(type, flag);
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().display(imageUrl, imageView);
        }
    }

    public static void loadNativeUnifiedImageWithFlag(ImageView imageView, boolean flag) {
        // Uses the NATIVEUNIFIEDAD key and passes the result straight to ImageLoader with no
        // checks of its own.
        String imageUrl = getImageUrlForType(AdType.NATIVEUNIFIEDAD, flag);
        ImageLoader.getInstance().display(imageUrl, imageView);
    }

    /**
     * 根据配置开关判断该广告是否启用
     */
    public static boolean isAdValid(AdData adData) {
        // A null ad or an empty URL returns false before config is read. Otherwise the ad counts
        // as enabled only when checkFlag returns exactly 1 for the key and the ad's extra data.
        if (adData == null) {
            return false;
        }
        if (TextUtils.isEmpty(adData.getUrl())) {
            return false;
        }
        return SdkContext.getInstance().getConfigReader().checkFlag(Base64DecryptUtils.decrypt(new byte[] {}, 17), adData.getExtra(), 0) == 1;
    }

    public static int getCacheLimit() {
        return ScreenUtil.getConfigInt(SdkContext.getInstance().getContext(), 44);
    }

}
