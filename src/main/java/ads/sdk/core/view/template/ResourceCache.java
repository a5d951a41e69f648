/*
 * Builds an ad card view: it picks one of seven layouts from the card type, fills the title,
 * subtitle and description text, layers a background and a cover image or player view inside a
 * ratio container, and sizes the whole card from values held by the load listener. resetSubtitle
 * has to run first, because it resolves the layout, records the screen size, inflates rootView and
 * binds the child views that the image, media and sizing methods later fill and resize.
 * isScreenshotsLoaded reads the card width and margins, fits them to the screen and then applies
 * sizing rules for each type. Bitmaps pass through coverBitmap and the inherited bitmap field, and
 * release recycles coverBitmap. The static accessors let the anonymous callbacks reach these
 * fields.
 */
package ads.sdk.core.view.template;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ex.yhxydwsj.mi.R;
import com.zlswlz.RatioContainer;

import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import ads.sdk.core.view.ViewRegistry.AdEventLogger;
import ads.view.model.listener.AdResponse;
import ads.view.model.listener.CardInfo;
import app.common.util.system.support.Logger3;
import app.util.base.model.cache.ImageCache;

public class ResourceCache extends CardInfo {
    /**
     * instance is the image whose click calls release; it stays invisible from resetSubtitle until
     * addAd's delay runs out. queueRequest, when the layout has one, receives the bitmap loaded
     * from adInfo's URL.
     */
    public ImageView instance, queueRequest;
    /**
     * Set by resolveLayout and inflated by resetSubtitle, so it is only valid after resolveLayout
     * has run.
     */
    public int layoutRes;
    public TextView templateType, titleView, intent;
    public RatioContainer container;
    public Bitmap coverBitmap;
    public LinearLayout ggLogo;
    public ViewGroup rootView;
    /**
     * Pixel size of the default display, recorded in resetSubtitle and used by isScreenshotsLoaded
     * to keep the card on screen.
     */
    public int screenWidth, screenHeight;
    /**
     * notifyLoadFailed holds the card type, 0 to 6, once resolveLayout has run. The other four
     * hold the final card size and offsets that isScreenshotsLoaded computes and logs.
     */
    public int notifyLoadFailed, cardWidth, cardHeight, leftMargin, topMargin;

    public ResourceCache(@NonNull Context context, @NonNull AdResponse adInfo) {
        super(context, adInfo);
    }

    /**
     * Each static setter returns the value it stored, so a callback can assign and use the value
     * in a single expression.
     */
    public static Bitmap setBitmap(ResourceCache rl, Bitmap bitmap) {
        rl.bitmap = bitmap;
        return bitmap;
    }

    public static ImageView getInstance(ResourceCache rl) {
        return rl.instance;
    }

    public static Bitmap setCoverBitmap(ResourceCache rl, Bitmap coverBitmap) {
        rl.coverBitmap = coverBitmap;
        return coverBitmap;
    }

    /**
     * getLoadListener, getListener and getAdInfo all return loadListener; the load callbacks use
     * them to skip their work when it is null.
     */
    public static AdInfo getLoadListener(ResourceCache rl) {
        return rl.loadListener;
    }

    public static AdInfo getListener(ResourceCache rl) {
        return rl.loadListener;
    }

    public static Bitmap getBitmap(ResourceCache rl) {
        return rl.bitmap;
    }

    public static ImageView getQueueRequest(ResourceCache rl) {
        return rl.queueRequest;
    }

    public static AdInfo getAdInfo(ResourceCache rl) {
        return rl.loadListener;
    }

    public static Bitmap getCoverBitmap(ResourceCache rl) {
        return rl.coverBitmap;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Foreground cover image, centred with FIT_CENTER. It fills the container unless either
        // side is under 150 px. For example, a 120x400 bitmap is shown at 120x400, while a 600x400
        // bitmap is scaled to fill.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.n39);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ivParams.gravity = Gravity.CENTER;
        // small images keep their own size
        if (bitmapWidth < 150.0F || bitmapHeight < 150.0F) {
            ivParams.width = bitmapWidth;
            ivParams.height = bitmapHeight;
        }
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                Base64DecryptUtils.decrypt(new byte[]{}, 78)
                        + notifyLoadFailed
                        + Base64DecryptUtils.decrypt(new byte[]{}, 40)
                        + container.getRatio());
        // The mutable RGB_565 copy becomes the background and belongs to this view, which recycles
        // it in release. The background is added before the foreground, so the foreground draws on
        // top, since a FrameLayout draws its children in the order they were added.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(container, coverBitmap);
        container.addView(imageView, ivParams);
        setGGLogo(ggLogo);
    }

    @Override
    public void setMediaViewParams(View playerView) {
        // The player fills the width and wraps its height. The background comes from
        // adInfo.getImageReady; when that is null, setupBackground falls back to a URL load or a
        // plain colour.
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER;
        Bitmap bitmap = adInfo.getImageReady();
        setupBackground(container, bitmap);
        container.addView(playerView, videoParams);
        setGGLogo(ggLogo);
    }

    @Override
    public String getCoverImage() {
        // Returns a fixed string built by Base64DecryptUtils, not a value taken from the ad.
        return Base64DecryptUtils.decrypt(new byte[]{}, 227);
    }

    @Override
    public void resetSubtitle() {
        // Must come before the inflate below, because inflate reads layoutRes.
        resolveLayout();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 230));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Inflated with no parent, so the root's own layout params are ignored; it is attached at
        // the end with MATCH_PARENT params.
        rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(layoutRes, null);
        instance = (ImageView) rootView.findViewById(R.id.hxm);
        container = rootView.findViewById(R.id.yl3);
        intent = rootView.findViewById(R.id.a3r);
        templateType = rootView.findViewById(R.id.onf);
        queueRequest = rootView.findViewById(R.id.qzi);
        titleView = rootView.findViewById(R.id.title_text);
        ggLogo = rootView.findViewById(R.id.mxe);
        View mediaViewContainer = rootView.findViewById(R.id.h6m);
        // The logger receives the ids of the container and logo, plus the optional views as each
        // one turns out to be present.
        currentTimeSeconds = new AdEventLogger(rootView);
        currentTimeSeconds.setContainerId(R.id.yl3);
        currentTimeSeconds.setLogoId(R.id.mxe);
        if (queueRequest != null) {
            currentTimeSeconds.setQueueRequestId(queueRequest.getId());
        }
        container.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        // The media container, the ratio container and later the description view are collected in
        // the inherited pendingRequests list.
        pendingRequests.add(mediaViewContainer);
        pendingRequests.add(container);
        // The icon is loaded only when the layout has a queueRequest view and the ad has a URL.
        // onError does nothing, so on failure the view keeps whatever the layout gives it.
        if (queueRequest != null && !TextUtils.isEmpty(adInfo.getUrl())) {
            loadImage(adInfo.getUrl(), new ImageCache.AppointEventListener() {
                @Override
                public void onError(String url, String path) {

                }

                @Override
                public void onSuccess(String url, Bitmap loadedBitmap) {
                    // The result is dropped when loadListener is null by the time the load
                    // completes.
                    if (getAdInfo(ResourceCache.this) == null) {
                        Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 253));
                        return;
                    }
                    // Stored in the inherited bitmap field and then read back through getBitmap
                    // into the icon view.
                    bitmap = loadedBitmap;
                    getQueueRequest(ResourceCache.this).setImageBitmap(getBitmap(ResourceCache.this));
                }
            });
        }
        // The title falls back to a fixed string, the subtitle has no fallback, and the
        // description falls back to another fixed string.
        String title = "";
        if (!TextUtils.isEmpty(adInfo.getResourceCache())) {
            title = adInfo.getResourceCache();
        } else {
            title = HexDecryptUtils.decrypt(new byte[]{}, 220);
        }
        String subTitle = "";
        if (!TextUtils.isEmpty(adInfo.getSubtitle())) {
            subTitle = adInfo.getSubtitle();
        }
        String description = "";
        if (!TextUtils.isEmpty(adInfo.getCurrentTimeSeconds())) {
            description = adInfo.getCurrentTimeSeconds();
        } else {
            description = HexDecryptUtils.decrypt(new byte[]{}, 199);
        }
        if (titleView != null) {
            titleView.setText(title);
            currentTimeSeconds.setTitleId(titleView.getId());
        }

        // The subtitle view is hidden only when both strings are empty; otherwise it shows the
        // subtitle, or the title when there is no subtitle.
        if (!TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(title)) {
            String mSubTitle;
            // the subtitle falls back to the title
            if (!TextUtils.isEmpty(subTitle)) {
                mSubTitle = subTitle;
            } else {
                mSubTitle = title;
            }
            if (intent != null) {
                intent.setVisibility(View.VISIBLE);
                intent.setText(mSubTitle);
                currentTimeSeconds.setSubtitleId(intent.getId());
            }
        }

        // The description view is also what bindListeners registers as the download target.
        if (templateType != null) {
            pendingRequests.add(templateType);
            templateType.setText(description);
            currentTimeSeconds.setDescriptionId(R.id.onf);
        }

        // Hidden here and shown again by addAd, either immediately or after the delay.
        instance.setVisibility(View.INVISIBLE);
        // Runs after every child view is bound, because the listeners need instance and
        // templateType.
        bindListeners();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }


    // picks the layout for the card type; unknown types fall back to type 0
    public final void resolveLayout() {
        // Each type maps to its own layout. An unknown type, for example 9, is reset to 0 and gets
        // the type 0 layout, so isScreenshotsLoaded also treats it as type 0 through its final
        // else branch.
        notifyLoadFailed = loadListener.getCardType();
        switch (notifyLoadFailed) {
            case 5:
                layoutRes = R.layout.ksw;
                break;
            case 0:
                layoutRes = R.layout.gel;
                break;
            case 3:
                layoutRes = R.layout.gl9;
                break;
            case 1:
                layoutRes = R.layout.z5j;
                break;
            case 6:
                layoutRes = R.layout.v7r;
                break;
            case 2:
                layoutRes = R.layout.tjr;
                break;
            case 4:
                layoutRes = R.layout.ue3;
                break;
            default:
                notifyLoadFailed = 0;
                layoutRes = R.layout.gel;
                break;
        }

    }


    public final void bindListeners() {
        // The empty listener makes the card clickable, so touches on it are consumed instead of
        // passing to views underneath.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping instance runs release, which also recycles coverBitmap.
        instance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                release();
            }
        });
        if (templateType != null) {
            // Only registered when the layout has a description view.
            setDownloadListener(templateType);
        }
    }

    @Override
    public boolean isScreenshotsLoaded() {
        try {
            Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 240) + loadListener.getLabel());
            // All three values are parsed as integers; a missing or non-numeric value throws into
            // the catch below, which logs the failure and returns false.
            cardWidth = Integer.parseInt(loadListener.getWidth(HexDecryptUtils.decrypt(new byte[]{}, 27)));
            leftMargin = Integer.parseInt(loadListener.getWidth(HexDecryptUtils.decrypt(new byte[]{}, 75)));
            topMargin = Integer.parseInt(loadListener.getWidth(HexDecryptUtils.decrypt(new byte[]{}, 62)));
            // If the card would run past the bottom of the screen, its width shrinks to the space
            // below topMargin and it is centred across the screen. For example, on a 1080x1920
            // screen with width 1000 and top 1000, 2000 is more than 1920, so the width becomes
            // 920 and leftMargin becomes 80.
            if (cardWidth + topMargin > screenHeight) {
                cardWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - cardWidth) / 2;
            } else if (topMargin > screenHeight) {
                loadListener.logFailure(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 167), "", "");
                loaded = false;
                return false;
            }
            // Every type starts square; types 1 and 3 change the height below.
            cardHeight = cardWidth;//设置广告的高度
            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            rl.topMargin = topMargin;
            rl.leftMargin = leftMargin;
            // Types 4 to 6 resize the description button. For example, with cardWidth 700, types 4
            // and 6 give a width of 300 and a height of 133, while type 5 keeps the layout's width
            // and takes a height of 700/6, which is 116.
            if (notifyLoadFailed > 3 && notifyLoadFailed < 7) {
                ViewGroup.LayoutParams tempLl = templateType.getLayoutParams();
                int buttonWidth = tempLl.width;
                int buttonHeight = tempLl.height;
                switch (notifyLoadFailed) {
                    case 4:
                        buttonWidth = cardWidth * 3 / 7;//按钮的宽度设置
                        buttonHeight = buttonWidth * 4 / 9;
                        break;
                    case 5:
                        buttonHeight = cardHeight / 6;
                        break;
                    case 6:
                        try {
                            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                            // Type 6 also moves the container down by a twentieth of the card
                            // height; a layout whose container params are not RelativeLayout
                            // params just skips this step.
                            containerParams.topMargin = cardHeight / 20;
                            container.setLayoutParams(containerParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonWidth = cardWidth * 3 / 7;//按钮的宽度设置
                        buttonHeight = buttonWidth * 4 / 9;
                        break;
                }
                // The button height can only shrink below the layout's value, never grow past it,
                // while the width is always replaced.
                if (tempLl.height > buttonHeight) {
                    tempLl.height = buttonHeight;
                }
                tempLl.width = buttonWidth;
                // The base text size is dp2px of two fifths of the button height, applied as an sp
                // size. The description is capped at 18, the subtitle is not capped, and the title
                // gets the base plus 5.
                float scaledDensity = 0;
                scaledDensity = DeviceUtils.dp2px(getContext(),
                        tempLl.height * 2 / 5);
                templateType.setTextSize(scaledDensity > 18 ? 18 : scaledDensity);
                templateType.setLayoutParams(tempLl);
                intent.setTextSize(scaledDensity);
                TextView title = rootView.findViewById(R.id.title_text);
                if (title != null) {
                    title.setTextSize(scaledDensity + 5);
                }
            } else if (notifyLoadFailed == 1) {
                // Type 1 fills the screen with no margins, and the fields are reset so that the
                // logged values describe the full screen.
                rl.width = FrameLayout.LayoutParams.MATCH_PARENT;
                rl.height = FrameLayout.LayoutParams.MATCH_PARENT;
                rl.topMargin = 0;
                rl.leftMargin = 0;
                cardWidth = screenWidth;
                cardHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                // Type 1 also sets the container ratio to 16:9.
                container.setRatio(16f/9f);
            } else if (notifyLoadFailed == 2) {
            } else if (notifyLoadFailed == 3) {
                // rl.width still equals cardWidth here, so the height becomes three quarters of
                // it; for example 720 gives 540.
                rl.height = cardHeight = rl.width * 3 / 4;
                if (titleView != null) {
                    // Pixel sizes scale from a 720 px reference width; title 40 and subtitle 33 at
                    // 720 become 60 and 49 at 1080.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * cardWidth / 720);
                }
                if (intent != null) {
                    intent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * cardWidth / 720);
                }
                if (templateType != null) {
                    android.view.ViewGroup.LayoutParams tempLl = templateType.getLayoutParams();
                    // The button is half the card width and 110/598 of it tall, so 598 gives
                    // 299x110. Its text is four tenths of dp2px of that height.
                    tempLl.width = cardWidth / 2;
                    tempLl.height = 110 * cardWidth / 598;
                    templateType.setTextSize(DeviceUtils.dp2px(getContext(),
                            110.0f * cardWidth / 598) * 4 / 10);
                    templateType.setLayoutParams(tempLl);
                }
                ImageView flashImageView = rootView.findViewById(R.id.cgn);
                // Glide plays the animated border drawable into the cgn view.
                Glide.with(getContext())
                        .load(R.drawable.native_msg_gif_border)
                        .into(flashImageView);
            } else {
                if (titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * cardWidth / 720);
                }
                if (intent != null) {
                    intent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * cardWidth / 720);
                }
                if (queueRequest != null) {
                    android.view.ViewGroup.LayoutParams layoutParams = queueRequest.getLayoutParams();
                    // The icon is a square of 18*3 px per 720 px of card width, so 54 px at 720
                    // and 81 px at 1080.
                    layoutParams.width = layoutParams.height = 18 * cardWidth * 3 / 720;
                    queueRequest.setLayoutParams(layoutParams);
                }
                if (templateType != null) {
                    android.view.ViewGroup.LayoutParams tempLl = templateType.getLayoutParams();
                    tempLl.width = cardWidth / 2;
                    tempLl.height = 110 * cardWidth / 598;
                    templateType.setTextSize(DeviceUtils.dp2px(getContext(),
                            110.0f * cardWidth / 598) * 4 / 10);
                    templateType.setLayoutParams(tempLl);
                }
                ImageView flashImageView = rootView.findViewById(R.id.cgn);
                Glide.with(getContext())
                        .load(R.drawable.native_msg_gif_border)
                        .into(flashImageView);
            }
            // Applies the computed size and margins to this view, then logs the four final values
            // through the listener.
            setLayoutParams(rl);
            loadListener.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 56), "" + cardWidth);
            loadListener.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 27), "" + cardHeight);
            loadListener.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 66), "" + leftMargin);
            loadListener.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 60), "" + topMargin);
            return true;
        } catch (Exception e) {
            // Any exception in the sizing, including a parse error or a missing view, is logged as
            // a failure and the method returns false.
            loadListener.logFailure(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 247), "", "");
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 6) + loadListener.getLabel() + HexDecryptUtils.decrypt(new byte[]{}, 212), e);
            return false;
        }
    }

    @Override
    public void release() {
        // The parent's release runs first; coverBitmap is recycled only if it is set and not yet
        // recycled, and is then cleared so a second call does nothing.
        Logger3.log(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 103) + loadListener.getLabel());
        super.release();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }


    /**
     * With a bitmap, this adds a centre-cropped copy and then the iem drawable stretched over it.
     * Without one, it adds an empty image and the same overlay, then loads from getImageUrl; with
     * no URL it only sets a background colour. Callers add their foreground view afterwards, so it
     * draws above both layers.
     */
    public final void setupBackground(RatioContainer container, Bitmap bitmap) {
        if (bitmap != null) {
            int bg_width = bitmap.getWidth();
            int bg_height = bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView bgImageView = new ImageView(getContext());
            bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImageView.setImageResource(R.drawable.iem);
            container.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bmLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bmLayoutParams.gravity = Gravity.CENTER;
                container.addView(imageView, bmLayoutParams);
                ImageView bgImageView = new ImageView(getContext());
                bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImageView.setImageResource(R.drawable.iem);
                container.addView(bgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageCache.AppointEventListener() {
                    @Override
                    public void onError(String url, String path) {
                        // A load error only sets a fallback background colour, and is ignored if
                        // loadListener is null by then.
                        if (getLoadListener(ResourceCache.this) == null) {
                            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 253));
                            return;
                        }
                        Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 182) + path);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 212)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (getListener(ResourceCache.this) == null) {
                            Logger3.log(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 152));
                            return;
                        }
                        // A successful load can still deliver a null bitmap, which is handled like
                        // an error with a background colour.
                        if (bitmap != null) {
                            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 144));
                            // The loaded bitmap replaces coverBitmap, so release recycles it as
                            // well.
                            coverBitmap = bitmap;
                            imageView.setImageBitmap(getCoverBitmap(ResourceCache.this));
                        } else {
                            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 65));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 244)));
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 124)));
            }
        }
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 37));
    }


    @Override
    public void addAd(AdBuilder adInfo, String PackageName) {
        super.addAd(adInfo, PackageName);
        // Calls super.addAd first. getDelay is used as milliseconds by postDelayed; zero or a
        // negative value shows the close image at once.
        int delay = getDelay(loadListener);
        // the close button shows up after the configured delay
        if (delay > 0) {
            // A Handler created without a Looper binds to the calling thread's Looper, so addAd
            // must run on a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInstance(ResourceCache.this).setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            this.instance.setVisibility(View.VISIBLE);
        }
    }

}
