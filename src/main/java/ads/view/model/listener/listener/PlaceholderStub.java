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

import ads.view.core.model.image.ImageLoader;
import ads.view.core.model.log.AdLog;
import ads.view.core.model.util.DisplayUtils;
import ads.view.model.core.ActivityTracker;
import adsdk.core.ad.manager.AdBuilder;
import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;
import ads.view.model.listener.CardHolder;
import ads.view.model.listener.CardInfo;

/** 处理资源加载、UI布局及广告行为的日志埋点。 */
public abstract class PlaceholderStub extends VideoAdView {
    public PlaceholderStub(@NonNull final Context context, CardInfo listener) {
        this(context, null, listener);
    }

    public PlaceholderStub(@NonNull final Context context, @Nullable AttributeSet attrs, CardInfo listener) {
        this(context, attrs, 0, listener);
    }

    public PlaceholderStub(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, CardInfo listener) {
        super(context, attrs, defStyleAttr, listener);

        if (shouldLoadOnCreate()) {
            setAdResources(null);
        }

    }

    public String getImageUrl() {
        if (adInfo != null) {
            List<String> maxImages = adInfo.getImageUrls();
            String url;
            if (maxImages != null && maxImages.size() > 0) {
                for (String nextURL : maxImages) {
                    if (!TextUtils.isEmpty(nextURL)) {
                        url = nextURL;
                        return url;
                    }
                }
            }
            url = adInfo.getImageUrl();
            return url;
        } else {
            return null;
        }
    }

    @Override
    public void setAdResources(final AdBuilder parent) {

        final View adView = adInfo.getAdView();
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup) (adView.getParent())).removeView(adView);
            }
            loadedScreenshots = true;
            setMediaViewParams(adView);
        } else {
            final String url = getImageUrl();
            if (adInfo.getImageBitmap() != null) {
                loadedScreenshots = true;
                setImageViewParams(adInfo.getImageBitmap());
            } else {
                if (TextUtils.isEmpty(url)) {
                    if (loadListener.getAdType() != -1) {
                        loadListener.onError(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 76), "", "");
                    } else {
                        ActivityTracker.report(loadListener.getString(Base64DecryptUtils.decrypt(new byte[]{}, 43)), ActivityTracker.TrackingType.LOAD_ERROR, loadListener.getLogTag());
                    }
                    return;
                }

                requestImage(url, new ImageLoader.Callback() {
                    @Override
                    public void onError(String imageUrl, String msg) {
                        if (loadListener == null) {
                            AdLog.log(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 25));
                            return;
                        }
                        if (loadListener.getAdType() != -1) {
                            loadListener.onError(HexDecryptUtils.decrypt(new byte[]{}, 219), msg, "", "");
                        } else {
                            ActivityTracker.report(loadListener.getString(HexDecryptUtils.decrypt(new byte[]{}, 147)), ActivityTracker.TrackingType.LOAD_ERROR, loadListener.getLogTag());
                        }
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {

                        if (loadListener == null) {
                            AdLog.log(Base64DecryptUtils.decrypt(new byte[]{}, 158), Base64DecryptUtils.decrypt(new byte[]{}, 158));
                            return;
                        }

                        if (bitmap == null) {
                            loadListener.onError(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 156), "", "");
                            return;
                        }

                        if (bitmap.isRecycled()) {
                            loadListener.onError(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 190), "", "");
                            return;
                        }

                        adInfo.setBitmap(bitmap);
                        loadedScreenshots = true;
                        setImageViewParams(bitmap);
                        if (currentTimeSeconds != null) {
                            layoutCard(currentTimeSeconds.getSubtitle());
                        }
                        addAd(parent, getCoverImage());

                    }
                });
            }
        }
    }

    public void setDownloadListener(final TextView tvDescription) {
        adInfo.setDownloadCallback(new AdInfo.Listener() {

        });
    }

    public void setGGLogo(LinearLayout ll_bottom) {
        if (adInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(adInfo.getSubtitle())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 205)));
            textView.setText(adInfo.getSubtitle());
            textView.setPadding(DisplayUtils.dp(getContext(), 5.0F), 0, DisplayUtils.dp(getContext(), 5.0F), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setText(adInfo.getSubtitle());
            ll_bottom.addView(textView, new LinearLayout.LayoutParams(-2, -2));
        }

        int imageHeight = DisplayUtils.dp(getContext(), 15.0F);

        ImageView mAdLogoImageView = new ImageView(getContext());

        int imageWidth;

        if (adInfo.getCoverImage() != null) {
            int bitmapWidth = adInfo.getCoverImage().getWidth();
            int bitmapHeight = adInfo.getCoverImage().getHeight();
            float scale = (float) bitmapWidth / bitmapHeight;
            imageWidth = (int) (scale * imageHeight);

            mAdLogoImageView.setImageBitmap(adInfo.getCoverImage());
        } else {
            imageWidth = DisplayUtils.dp(getContext(), 30.0F);
            mAdLogoImageView.setImageResource(R.drawable.ygn);
        }

        mAdLogoImageView.setId(R.id.ltw);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(imageWidth, DisplayUtils.dp(getContext(), 15.0F));
        logoLp.leftMargin = DisplayUtils.dp(getContext(), 10.0F);
        ll_bottom.addView(mAdLogoImageView, logoLp);

    }

    public void requestImage(String imageUrl, ImageLoader.Callback callback) {
        ImageLoader.get().load(getContext(), imageUrl, callback);
    }

    @Override
    public void layoutCard(CardHolder holder) {
        try {
            adInfo.layoutAdsWithListener(holder, pendingRequests, (FrameLayout.LayoutParams) holder.getView().getLayoutParams());
        } catch (Exception e) {
            AdLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 141), e);
        }

        try {
            adInfo.layoutAdsGeneric((ViewGroup) holder.getView(), pendingRequests, holder.getView().getLayoutParams());
        } catch (Exception e) {
            AdLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 228), e);
        }
    }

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
        if (loadedScreenshots) {

            if (currentTimeSeconds != null) {
                layoutCard(currentTimeSeconds.getSubtitle());
            }
            addAd(builder, getCoverImage());
        }
    }

    @Override
    public void addAd(AdBuilder builder, String url) {
        if (loadListener != null) {
            loadListener.onRequestStart();
            loadListener.retry();

            if (loadListener.getAdType() != -1) {
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 6).equalsIgnoreCase(loadListener.getString(Base64DecryptUtils.decrypt(new byte[]{}, 79)))) {
                    loadListener.onLoadStart();
                }
            } else {
                ActivityTracker.report(loadListener.getString(HexDecryptUtils.decrypt(new byte[]{}, 86)), ActivityTracker.TrackingType.SHOW_ERROR, loadListener.getLogTag());
            }
        }

        try {

            if (builder != null) {
                builder.addADView(this, url);
            } else {
                AdManager.getInstance().attachAdView(this, url);
            }

        } catch (Exception e) {
            AdLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 88), e);
        }
    }

    public int getAdTimeout(ActivityTracker globalConfig) {
        int time = globalConfig.getInt(HexDecryptUtils.decrypt(new byte[]{}, 76));
        if (time < 0) {
            time = 1000;
        }
        return time;
    }

}
