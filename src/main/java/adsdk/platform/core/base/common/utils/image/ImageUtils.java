package adsdk.platform.core.base.common.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap decoding settings for ad images. */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Ad pictures have no alpha: decode them at two bytes a pixel. */
    public static BitmapFactory.Options getDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }
}
