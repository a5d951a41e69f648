/*
 * An ad card view that picks one of two layouts from the style reported by loadListener and fills
 * a media area with a bitmap, a URL-loaded image or a supplied media view. It sizes itself per
 * style and pulses the title view once shown. resetSubtitle must run first: it reads adStyle and
 * builds either the inflated layout (bindViews) or the compact close-button layout
 * (addCloseButton), then wires listeners. setCardInfo then calls isScreenshotsLoaded, which
 * depends on the views built earlier, and either queues the request or adds the ad at once.
 * release recycles the bitmap held in imageBitmap.
 */
package app.ui.view.layout.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.yhxydwsj.mi.R;
import com.zlswlz.RatioContainer;

import app.common.util.system.support.Logger3;
import app.util.base.model.cache.ImageCache;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;
import ads.sdk.core.view.ViewRegistry.AdEventLogger;
import ads.view.model.listener.AdResponse;
import ads.view.model.listener.CardInfo;

public class AdCardView extends CardInfo {

    public TextView descView;
    /**
     * Media area whose aspect ratio comes from the bitmap's width over height in
     * setImageViewParams, or is fixed at 1.6 in setMediaViewParams.
     */
    public RatioContainer mediaContainer;
    public LinearLayout logoLayout;
    /**
     * Holds either an RGB_565 copy made in setImageViewParams or the bitmap delivered to the
     * fillImage callback; release recycles it and sets it to null.
     */
    public Bitmap imageBitmap;
    /**
     * Read from loadListener in resetSubtitle; it chooses the layout, the title view and the
     * height and line counts in isScreenshotsLoaded.
     */
    public int adStyle;
    public ImageView closeView;
    public ViewGroup rootView;
    public TextView mTitleView;
    public TextView headerView;
    /**
     * Height in pixels, converted from the dp value picked per style in isScreenshotsLoaded.
     */
    public int layoutHeight;

    public AdCardView(Context context, AdResponse source) {
        super(context, source);
        HexDecryptUtils.decrypt(new byte[]{}, 247);
    }

    /**
     * Builds the full layout: inflates it, binds the text, close, logo and media views, and
     * registers their ids on an AdEventLogger stored in currentTimeSeconds. setCardInfo later
     * passes that holder's tags to applyTags.
     */
    public final void bindViews() {
        this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.srt, null);
        this.addView(this.rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.headerView = findViewById(R.id.hyp);
        this.descView = findViewById(R.id.e0o);
        this.closeView = findViewById(R.id.j87);
        this.logoLayout = findViewById(R.id.mxe);
        this.mediaContainer = findViewById(R.id.yl3);
        View parent = findViewById(R.id.s4n);
        AdEventLogger holder = new AdEventLogger(this.rootView);
        holder.setContainerId(R.id.yl3);
        holder.setLogoId(R.id.mxe);
        this.currentTimeSeconds = holder;
        // The title starts as a fixed string and is replaced by the resource cache when that is
        // non-empty.
        String adTitle = HexDecryptUtils.decrypt(new byte[]{}, 133);
        if (!TextUtils.isEmpty(this.adInfo.getResourceCache())) {
            adTitle = this.adInfo.getResourceCache();
        }
        if (!TextUtils.isEmpty(this.adInfo.getAdTag())) {
            this.headerView.setVisibility(View.VISIBLE);
            this.headerView.setText(this.adInfo.getAdTag());
        } else {
            this.headerView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.adInfo.getCurrentTimeSeconds())) {
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(this.adInfo.getCurrentTimeSeconds());
        } else {
            this.descView.setVisibility(View.GONE);
        }
        // When the tag is empty, this re-shows the header with fixed text after the GONE above. So
        // the header ends up visible in both cases, either with the tag or with this text.
        if (TextUtils.isEmpty(this.adInfo.getAdTag())) {
            this.headerView.setVisibility(View.VISIBLE);
            this.headerView.setText(HexDecryptUtils.decrypt(new byte[]{}, 95));
        }
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // Style 4 uses a different title view and stretches its parent to full width. Every other
        // style wraps the parent to its content. The chosen title id is also registered on the
        // holder.
        if (this.adStyle == 4) {
            this.mTitleView = findViewById(R.id.u50);
            this.currentTimeSeconds.setTitleId(R.id.u50);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            this.mTitleView = findViewById(R.id.onf);
            this.currentTimeSeconds.setTitleId(R.id.onf);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.mTitleView.setVisibility(View.VISIBLE);
        this.mTitleView.setText(adTitle);
        // Setting the params back makes the width change take effect.
        parent.setLayoutParams(params);
        String isMfwTag = this.loadListener.getTags();
        // When the tags equal a fixed value, the close button is aligned to its parent's right
        // edge (rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT). The cast requires the close view to
        // sit in a RelativeLayout.
        if (!TextUtils.isEmpty(isMfwTag) && HexDecryptUtils.decrypt(new byte[]{}, 4).equals(isMfwTag)) {
            RelativeLayout.LayoutParams fp = (RelativeLayout.LayoutParams) this.closeView.getLayoutParams();
            fp.addRule(11, this.closeView.getId());
        }
    }

    /**
     * Null checks matter because the compact layout never sets mTitleView. Clicking close releases
     * the card, and the title view gets the download listener.
     */
    public final void initListeners() {
        if (this.closeView != null) {
            this.closeView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    AdCardView.this.release();
                }
            });
        }
        // Consumes clicks on the card itself.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        if (this.mTitleView != null) {
            this.setDownloadListener(this.mTitleView);
        }
    }

    // Compact layout: media container with a close button in the top-left corner.
    public final void addCloseButton() {
        // A plain FrameLayout replaces the inflated layout, so descView, headerView and mTitleView
        // stay null on this path.
        this.rootView = new FrameLayout(this.getContext());
        this.addView(this.rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdEventLogger holder = new AdEventLogger(this.rootView);
        holder.setContainerId(R.id.yl3);
        this.currentTimeSeconds = holder;
        // The close button is 18dp square, and the logo box is inset by half of that (9dp) from
        // the top-left corner.
        int close_bottom_size = DeviceUtils.dp2px(this.getContext(), 18);
        if (this.adInfo.getContainer() != null) {
            View logo = this.adInfo.getContainer();
            // A view can have only one parent, so the ad's container view is detached first;
            // otherwise addView below would throw IllegalStateException.
            try {
                if (logo.getParent() != null) {
                    ((ViewGroup) logo.getParent()).removeView(logo);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout logoContainer = new FrameLayout(this.getContext());
            // Uses the same id registered on the holder as the container id, so the holder can
            // locate it in rootView.
            logoContainer.setId(R.id.yl3);
            int logo_bottom_size = DeviceUtils.dp2px(this.getContext(), 2);
            FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(logo_bottom_size, logo_bottom_size);
            logoParams.gravity = Gravity.TOP | Gravity.LEFT;
            logoParams.leftMargin = logoParams.topMargin = close_bottom_size / 2;
            logoContainer.addView(logo);
            this.rootView.addView(logoContainer, logoParams);
        }
        this.closeView = new ImageView(this.getContext());
        this.closeView.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(close_bottom_size, close_bottom_size);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // Added last, so the close button draws above the logo container.
        this.rootView.addView(this.closeView, params);
    }

    // Sets line counts and height for the current style.
    @Override
    public boolean isScreenshotsLoaded() {
        boolean changeRatio;
        int contentHeight;
        switch (this.adStyle) {
            case 1:
                this.descView.setLines(2);
                changeRatio = true;
                contentHeight = 80;
                break;
            case 2:
                this.descView.setLines(2);
                changeRatio = true;
                contentHeight = 100;
                break;
            case 3:
                this.descView.setLines(3);
                changeRatio = true;
                contentHeight = 120;
                break;
            case 4:
                this.descView.setLines(3);
                changeRatio = true;
                contentHeight = 150;
                break;
            case 9:
                contentHeight = 50;
                changeRatio = false;
                break;
            case 10:
                contentHeight = 80;
                changeRatio = false;
                break;
            case 11:
                contentHeight = 100;
                changeRatio = false;
                break;
            // Any other style, such as 0 or 5 to 8, gets a 50dp height with single-line header and
            // description and returns true. It needs headerView, so it assumes bindViews ran.
            default:
                changeRatio = true;
                contentHeight = 50;
                this.headerView.setLines(1);
                this.descView.setLines(1);
        }
        this.layoutHeight = DeviceUtils.dp2px(this.getContext(), contentHeight);
        // Replaces this view's own layout params: full width and the computed height.
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.layoutHeight));
        return changeRatio;
    }

    /**
     * Static accessors like this one let the anonymous image callback read and write the bitmap
     * and listener fields.
     */
    public static Bitmap getBitmap(AdCardView nativeAdCardView) {
        return nativeAdCardView.imageBitmap;
    }

    @Override
    public void resetSubtitle() {
        // Must run before setCardInfo, since isScreenshotsLoaded switches on adStyle and uses the
        // views built here.
        this.adStyle = this.loadListener.getStyle();
        // Styles 9, 10 and 11 use the compact layout.
        if ((this.adStyle == 9 || this.adStyle == 10 || this.adStyle == 11)) {
            this.addCloseButton();
        } else {
            this.bindViews();
        }
        // Registers this card in the inherited pendingRequests collection before the listeners are
        // attached.
        this.pendingRequests.add(this);
        this.initListeners();
    }

    @Override
    public String getCoverImage() {
        // The string returned here is passed to addAd by setCardInfo.
        return Base64DecryptUtils.decrypt(new byte[]{}, 130);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The media container receives the fillImage children first and then this ImageView with
        // the original bitmap, so this view draws on top. The ratio is width over height; for
        // example, 1200x628 gives about 1.91.
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.n39);
        float videoRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        this.mediaContainer.setRatio(videoRatio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The mutable RGB_565 copy, at 2 bytes per pixel, is what fillImage shows and what release
        // recycles; the original bitmap stays in imageView.
        this.imageBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.fillImage(this.mediaContainer, this.imageBitmap);
        this.mediaContainer.addView(imageView, params);
        int count = this.mediaContainer.getChildCount();
        Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 213) + count);
        this.setGGLogo(this.logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.mediaContainer.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DeviceUtils.dp2px(this.getContext(), 4);
        params.gravity = Gravity.CENTER;
        this.fillImage(this.mediaContainer, this.adInfo.getImageReady());
        this.mediaContainer.addView(mediaView, params);
        Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        this.setGGLogo(this.logoLayout);
    }

    /**
     * Three cases. With a bitmap, it shows it with an overlay icon. With no bitmap but a URL, it
     * adds a placeholder and overlay and then loads the image asynchronously. With neither, it
     * only sets a background color. Every case ends with the same debug log.
     */
    public final void fillImage(RatioContainer container, Bitmap bitmap) {
        if (bitmap != null) {
            Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 30), HexDecryptUtils.decrypt(new byte[]{}, 217));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = this.createImageView(this.getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView iconView = new ImageView(this.getContext());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The overlay icon is stretched with FIT_XY over the whole container, above the image.
            iconView.setImageResource(R.drawable.iem);
            container.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Logger3.info(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 155));
                // The placeholder is added right away so the layout is complete; onSuccess sets
                // its bitmap later.
                final ImageView imageView = this.createImageView(this.getContext(), null);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params2.gravity = Gravity.CENTER;
                container.addView(imageView, params2);
                ImageView iconView = new ImageView(this.getContext());
                iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                iconView.setImageResource(R.drawable.iem);
                container.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                this.loadImage(imageUrl, new ImageCache.AppointEventListener() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The callback may arrive after the listener is gone; then nothing is
                        // touched.
                        if (AdCardView.getAdView(AdCardView.this) == null) {
                            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 221));
                            return;
                        }
                        if (bitmap == null) {
                            Logger3.debug(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 235));
                            // A successful load without a bitmap falls back to a background color
                            // instead of an image.
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 226)));
                            return;
                        }
                        Logger3.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 234));
                        // Storing the loaded bitmap in imageBitmap lets release recycle it.
                        AdCardView.setBitmap(AdCardView.this, bitmap);
                        imageView.setImageBitmap(AdCardView.getBitmap(AdCardView.this));
                    }

                    @Override
                    public void onError(String url, String error) {
                        // On failure, the only effect is a background color, and only while the
                        // listener is still set.
                        if (AdCardView.getLoadListener(AdCardView.this) == null) {
                            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 171));
                            return;
                        }
                        Logger3.debug(Base64DecryptUtils.decrypt(new byte[]{}, 209), HexDecryptUtils.decrypt(new byte[]{}, 19) + error);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 108)));
                    }
                });
            } else {
                // With no bitmap and no URL, the container shows only a background color.
                Logger3.info(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 173));
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 184)));
            }
        }
        Logger3.debug(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 200));
    }

    @Override
    public void addAd(AdBuilder adInfo, String msg) {
        super.addAd(adInfo, msg);
        if (this.mTitleView == null) {
            return;
        }
        // Endless pulse animation on the action button.
        AnimatorSet set = new AnimatorSet();
        // Both animators run from 1.0 to 0.8 and back to 1.0 on the same title view, and repeat
        // forever.
        ObjectAnimator selfX = ObjectAnimator.ofFloat(this.mTitleView, Base64DecryptUtils.decrypt(new byte[]{}, 182), 1.0f, 0.8f, 1.0f);
        ObjectAnimator selfY = ObjectAnimator.ofFloat(this.mTitleView, Base64DecryptUtils.decrypt(new byte[]{}, 25), 1.0f, 0.8f, 1.0f);
        selfX.setRepeatCount(ObjectAnimator.INFINITE);
        selfY.setRepeatCount(ObjectAnimator.INFINITE);
        // The set's duration applies to each child, so one full 1.0→0.8→1.0 cycle takes 1000 ms.
        set.setDuration(1000);
        set.play(selfX).with(selfY);
        // The running set is kept in the inherited pendingScreenshots field.
        this.pendingScreenshots = set;
        this.pendingScreenshots.start();
    }

    @Override
    public void release() {
        // The base release runs first. The isRecycled check avoids recycling twice, and clearing
        // the field stops a later call from reaching the same bitmap.
        super.release();
        Bitmap bitmap = this.imageBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.imageBitmap.recycle();
            this.imageBitmap = null;
        }
    }

    /**
     * Assigns the bitmap and returns it, so the caller can chain the value.
     */
    public static Bitmap setBitmap(AdCardView nativeAdCardView, Bitmap bitmap) {
        return nativeAdCardView.imageBitmap = bitmap;
    }

    public static AdInfo getLoadListener(AdCardView nativeAdCardView) {
        return nativeAdCardView.loadListener;
    }

    public static AdInfo getAdView(AdCardView nativeAdCardView) {
        return nativeAdCardView.loadListener;
    }

    @Override
    public void setCardInfo(AdBuilder adInfo) {
        if (this.getParent() != null) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 149) + this);
            this.loadListener.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 241), "", "");
            return;
        }
        if (this.isScreenshotsLoaded()) {
            this.queueRequest(adInfo);
        } else {
            this.loaded = true;
            if (this.currentTimeSeconds != null) {
                this.applyTags(this.currentTimeSeconds.getTags());
            }
            this.addAd(adInfo, getCoverImage());
        }
    }
}
