/*
 * Decodes a bitmap from a raw resource by id, closing the stream whenever it was opened and
 * returning null if opening or decoding fails.
 */
package app.common.util.system.support;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class OrderManager {
    public static Bitmap loadBitmap(Resources resources, int id) {
        InputStream openRawResource = null;
        Bitmap bitmap = null;
        try {
            openRawResource = resources.openRawResource(id, new TypedValue());
            // decodeStream also returns null for data it cannot decode, so callers must check for
            // null either way.
            bitmap = BitmapFactory.decodeStream(openRawResource);
        } catch (Exception e) {
            // a failed load yields whatever was decoded so far (null)
        } finally {
            if (openRawResource != null) {
                try {
                    openRawResource.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }
}
