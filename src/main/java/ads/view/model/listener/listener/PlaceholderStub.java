/*
 * Turns an AdInfo into a visible ad creative and hands the finished view on for display.
 * setAdResources picks one of three sources: a ready container view is moved into this view, a
 * cached bitmap is reused, or the image URL is fetched through ImageCache and applied in the
 * callback. Every path that succeeds sets loadedScreenshots. After that, layoutCard and addAd
 * place overlays, notify loadListener and attach the view through an AdBuilder or AdManager. The
 * container and cached paths wait for onAdShown to show the ad, while the download path shows it
 * as soon as the bitmap arrives.
 */
package ads.view.model.listener.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;

import java.util.List;

import app.common.util.system.support.Logger3;
import app.util.base.model.cache.ImageCache;
import ads.sdk.core.view.ViewRegistry.AdEventLogger;
import adsdk.core.ad.manager.AdBuilder;
import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import ads.view.model.listener.AdResponse;
import ads.view.model.listener.VideoAdView;

/** 处理资源加载、UI布局及广告行为的日志埋点。 */
public abstract class PlaceholderStub extends VideoAdView {
    public PlaceholderStub(@NonNull final Context context, AdResponse listener) {
        this(context, null, listener);
    }

    public PlaceholderStub(@NonNull final Context context, @Nullable AttributeSet attrs, AdResponse listener) {
        this(context, attrs, 0, listener);
    }

    /**
     * The superclass runs before the optional eager load. If shouldLoadOnCreate is true,
     * setAdResources(null) runs during construction, so a later download success calls addAd with
     * a null builder and attaches through AdManager.
     */
    public PlaceholderStub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdResponse listener) {
        super(context, attrs, defStyleAttr, listener);

        if (shouldLoadOnCreate()) {
            setAdResources(null);
        }

    }

    /**
     * Returns the first non-empty entry of the getDownloadCallback list and otherwise falls back
     * to getUrl. For example ["", "b"] gives "b", and an empty or null list gives getUrl, which
     * may itself be empty. Returns null when adInfo is missing.
     */
    public String getImageUrl() {
        if (adInfo != null) {
            List<String> maxImages = adInfo.getDownloadCallback();
            String url;
            if (maxImages != null && maxImages.size() > 0) {
                for (String nextURL : maxImages) {
                    if (!TextUtils.isEmpty(nextURL)) {
                        url = nextURL;
                        return url;
                    }
                }
            }
            url = adInfo.getUrl();
            return url;
        } else {
            return null;
        }
    }

    @Override
    public void setAdResources(final AdBuilder parent) {

        // adInfo is dereferenced with no null check, so it must be set before this runs.
        final View adView = adInfo.getContainer();
        if (adView != null) {
            // A View may have only one parent, so it is detached from any previous one before
            // setMediaViewParams places it.
            if (adView.getParent() != null) {
                ((ViewGroup) (adView.getParent())).removeView(adView);
            }
            loadedScreenshots = true;
            setMediaViewParams(adView);
        } else {
            final String url = getImageUrl();
            // A bitmap kept from an earlier download is reused without fetching it again. This
            // branch and the container branch do not call addAd, so showing waits for onAdShown.
            if (adInfo.getImageReady() != null) {
                loadedScreenshots = true;
                setImageViewParams(adInfo.getImageReady());
            } else {
                // With no URL there is nothing to load. The failure goes to loadListener.onError,
                // or to AdInfo.report when the type is -1, and the method returns without loading.
                if (TextUtils.isEmpty(url)) {
                    if (loadListener.getType() != -1) {
                        loadListener.onError(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 76), "", "");
                    } else {
                        AdInfo.report(loadListener.getString(Base64DecryptUtils.decrypt(new byte[]{}, 43)), AdInfo.Kind.LOAD_ERROR, loadListener.getLogTag());
                    }
                    return;
                }

                // The callbacks arrive later, which is why each one checks loadListener for null
                // before using it.
                loadImage(url, new ImageCache.AppointEventListener() {
                    @Override
                    public void onError(String imageUrl, String msg) {
                        if (loadListener == null) {
                            Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 25));
                            return;
                        }
                        if (loadListener.getType() != -1) {
                            loadListener.onError(HexDecryptUtils.decrypt(new byte[]{}, 219), msg, "", "");
                        } else {
                            AdInfo.report(loadListener.getString(HexDecryptUtils.decrypt(new byte[]{}, 147)), AdInfo.Kind.LOAD_ERROR, loadListener.getLogTag());
                        }
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {

                        if (loadListener == null) {
                            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 158));
                            return;
                        }

                        // A null or recycled bitmap counts as a load failure, since Android throws
                        // when it draws a recycled bitmap.
                        if (bitmap == null) {
                            loadListener.onError(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 156), "", "");
                            return;
                        }

                        if (bitmap.isRecycled()) {
                            loadListener.onError(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 190), "", "");
                            return;
                        }

                        // The bitmap is stored on adInfo so a later setAdResources takes the
                        // cached branch.
                        adInfo.setImageReady(bitmap);
                        loadedScreenshots = true;
                        setImageViewParams(bitmap);
                        if (currentTimeSeconds != null) {
                            layoutCard(currentTimeSeconds);
                        }
                        // Only this asynchronous path shows the ad right away, using the parent
                        // captured when setAdResources was called.
                        addAd(parent, getCoverImage());

                    }
                });
            }
        }
    }

    public void setDownloadListener(final TextView tvDescription) {
        // Replaces adInfo's download callback with an AdInfo.Listener that overrides nothing.
        adInfo.setDownloadCallback(new AdInfo.Listener() {

        });
    }

    /**
     * Appends to the bottom strip an optional subtitle label, added only when a subtitle is
     * present, followed by a logo 15dp tall.
     */
    public void setGGLogo(LinearLayout ll_bottom) {
        if (adInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(adInfo.getSubtitle())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 205)));
            textView.setText(adInfo.getSubtitle());
            textView.setPadding(DeviceUtils.dp2px(getContext(), 5.0F), 0, DeviceUtils.dp2px(getContext(), 5.0F), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setText(adInfo.getSubtitle());
            ll_bottom.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        }

        int imageHeight = DeviceUtils.dp2px(getContext(), 15.0F);

        ImageView mAdLogoImageView = new ImageView(getContext());

        int imageWidth;

        // The logo width keeps the bitmap's aspect ratio at the fixed height. For a 60x20 bitmap
        // the scale is 3, so a 45px height gives a width of 135px.
        if (adInfo.getLoadListener() != null) {
            int bitmapWidth = adInfo.getLoadListener().getWidth();
            int bitmapHeight = adInfo.getLoadListener().getHeight();
            float scale = (float) bitmapWidth / bitmapHeight;
            imageWidth = (int) (scale * imageHeight);

            mAdLogoImageView.setImageBitmap(adInfo.getLoadListener());
        } else {
            // With no logo bitmap, the bundled drawable is shown at a fixed width of 30dp.
            imageWidth = DeviceUtils.dp2px(getContext(), 30.0F);
            mAdLogoImageView.setImageResource(R.drawable.ygn);
        }

        mAdLogoImageView.setId(R.id.ltw);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(imageWidth, DeviceUtils.dp2px(getContext(), 15.0F));
        logoLp.leftMargin = DeviceUtils.dp2px(getContext(), 10.0F);
        ll_bottom.addView(mAdLogoImageView, logoLp);

    }

    /**
     * This is the single place where images are fetched, and it delegates to the shared ImageCache
     * instance.
     */
    public void loadImage(String imageUrl, ImageCache.AppointEventListener callback) {
        ImageCache.getInstance().load(getContext(), imageUrl, callback);
    }

    /**
     * The two layout passes sit in separate try blocks, so a failure in the first does not skip
     * the second. The first pass casts the layout params to FrameLayout.LayoutParams, and a
     * ClassCastException from that cast is caught and logged.
     */
    @Override
    public void layoutCard(AdEventLogger holder) {
        try {
            adInfo.layoutAdsWithListener(holder, pendingRequests, (FrameLayout.LayoutParams) holder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 141), e);
        }

        try {
            adInfo.layoutAdsGeneric((ViewGroup) holder.getView(), pendingRequests, holder.getView().getLayoutParams());
        } catch (Exception e) {
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 228), e);
        }
    }

    /**
     * Builds a centre-cropped image view. When the bitmap is null it shows a plain background
     * colour in place of the image.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(HexDecryptUtils.decrypt(new byte[]{}, 175));

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 243)));
        }
        return imageView;
    }

    @Override
    public void onAdShown(AdBuilder builder) {
        // Does nothing until a creative has loaded. If the download finishes later, its success
        // callback does the showing instead.
        if (loadedScreenshots) {

            if (currentTimeSeconds != null) {
                layoutCard(currentTimeSeconds);
            }
            addAd(builder, getCoverImage());
        }
    }

    /**
     * Notifies loadListener and then attaches the view. Attach errors are caught and logged rather
     * than thrown.
     */
    @Override
    public void addAd(AdBuilder builder, String url) {
        if (loadListener != null) {
            loadListener.onRequestStart();
            loadListener.retry();

            // Listeners with type -1 do not receive callbacks. They are reported through
            // AdInfo.report with SHOW_ERROR, which mirrors the way load errors are handled.
            if (loadListener.getType() != -1) {
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 6).equalsIgnoreCase(loadListener.getString(Base64DecryptUtils.decrypt(new byte[]{}, 79)))) {
                    loadListener.onLoadStart();
                }
            } else {
                AdInfo.report(loadListener.getString(HexDecryptUtils.decrypt(new byte[]{}, 86)), AdInfo.Kind.SHOW_ERROR, loadListener.getLogTag());
            }
        }

        try {

            // An explicit builder takes priority, and a null builder falls back to the AdManager
            // singleton.
            if (builder != null) {
                builder.addADView(this, url);
            } else {
                AdManager.getInstance().attachAdView(this, url);
            }

        } catch (Exception e) {
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 88), e);
        }
    }

    /**
     * A negative value becomes 1000 while zero passes through unchanged. For example -1 gives 1000
     * and 0 gives 0.
     */
    public int getAdTimeout(AdInfo globalConfig) {
        int time = globalConfig.getInt(HexDecryptUtils.decrypt(new byte[]{}, 76));
        if (time < 0) {
            time = 1000;
        }
        return time;
    }

}
