/*
 * Builds and shows one banner ad inside this frame from a BaseAdInfo. setAdInfo turns the ad's
 * template type into a layout id, inflates that layout into this view, looks up and wires the
 * child views, and then loads the ad's local image file. The image is decoded on a background
 * executor and bound on the UI thread, either into a single picture view or into a flipper that
 * cycles two copies, after which the listener hears that the banner was shown. Touch interception
 * records each gesture into touchInfo, which every banner click forwards to the listener. Set the
 * listener before setAdInfo, because a missing image path reports failure during that call.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.banner.TouchInfo;
import app.sdk.ad.core.common.plugin.AdPlugin;
import adsdk.core.base.common.support.util.AppConfig;
import adsdk.internal.ads.core.module.util.AppExecutors2;
import adsdk.core.impl.ads.module.utils.ThreadUtils;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.common.support.util.ResourceUtils2;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import sdk.core.base.common.internal.utils.ResourceCache;
import adsdk.platform.core.base.common.utils.image.ImageUtils;

public final class BannerAdView extends FrameLayout {

    /**
     * Assigned by setAdInfo and read by image binding, bindButton and isFeedTemplate, so those
     * only work once setAdInfo has run.
     */
    public BaseAdInfo adInfo;
    public BannerViewListener viewListener;
    /**
     * Holds the layout resource id returned by AdPlugin.getLayoutIdByType, and stays 0 until then;
     * the picture, video and native checks compare it against layout ids resolved by name.
     */
    public int templateType = 0;

    /**
     * Replaced on every ACTION_DOWN, so a click forwards only the touch data of the most recent
     * gesture.
     */
    public TouchInfo touchInfo = new TouchInfo();
    public Context context;
    public ImageView logoView;
    public ImageView forwardView;

    public ImageView pictureView;
    public TextView buttonView;
    public TextView summaryView;
    public ImageView iconView;
    public TextView adMarkView;

    /**
     * Only looked up in non-picture layouts; in picture layouts it stays null, which is why
     * release checks it.
     */
    public ViewFlipper flipperView;

    public ViewGroup bannerRoot;
    public ViewGroup rootView;
    /**
     * -1 means the scaled slop has not been read yet; it is filled in on the first intercepted
     * touch.
     */
    public int touchSlop = -1;
    public long touchDownTime;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Decodes the file off the main thread, then switches to the UI thread, because views may only
     * be changed there; the bitmap is passed on unchecked, so a file that fails to decode still
     * reaches the views and notifyShown.
     */
    private void setImage(final String imagePath) {
        AppExecutors2.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath,
                        ImageUtils.getDecodeOptions());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPictureTemplate()) {
                            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{
                            }, 160), Base64DecryptUtils.decrypt(new byte[]{
                            }, 205));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        } else {
                            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{
                            }, 79), HexDecryptUtils.decrypt(new byte[]{
                            }, 222));
                            // Clears earlier children so that binding again does not pile up extra
                            // pages in the flipper.
                            flipperView.removeAllViews();
                            // Two copies of the same image so the flipper has something to cycle through
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ResourceCache.inflateWithType(
                                        context, ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{
                                        }, 7)),
                                        ClickAreaType.TYPE_PICTURE);
                                // Every copy gets the shared click listener, so a tap reports a
                                // banner click whichever page is showing.
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipperView.addView(imageView);
                            }

                            // Each page stays on screen for 3000 ms before the flipper moves to
                            // the next one.
                            flipperView.setFlipInterval(3000);
                            flipperView.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary text colour is picked by name from one of two colour
                            // resources, depending on whether the device is in dark mode.
                            if (DeviceUtils.isDarkMode(getContext())) {
                                summaryView.setTextColor(getResources().getColor(
                                        ResourceUtils2.getColorId(
                                                Base64DecryptUtils.decrypt(new byte[]{
                                                }, 3))));
                            } else {
                                summaryView.setTextColor(getResources().getColor(
                                        ResourceUtils2.getColorId(Base64DecryptUtils.decrypt(new byte[]{
                                        }, 69))));
                            }
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls checks its own template condition and does
                            // nothing when that check fails, so calling all three is harmless for
                            // any layout.
                            refreshButton();
                            showButtonDelayed();
                            playButtonAnimation();
                        }

                        // Reached in both branches, only after the views have been bound, so
                        // listeners hear about the banner when its content is in place.
                        notifyShown();
                    }
                });
            }
        });
    }

    public final void refreshButton() {
        if (isVideoTemplate()) {
            bindButton();
        }
    }

    /**
     * Accepts a null view so that lookups that found nothing in the current layout can be passed
     * straight in.
     */
    public final void bindClick(final View view, OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    /**
     * The button is bound at once, then restyled 1000 ms later on the main handler with white text
     * and a background drawable looked up by name.
     */
    public final void showButtonDelayed() {
        if (isNativeTemplate()) {
            bindButton();
            AppConfig.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setBackgroundResource(ResourceUtils2.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{
                    }, 221)));
                }
            }, 1000);
        }
    }

    /**
     * Hides the icon and starts an animation, loaded by resource name, on the call-to-action
     * button.
     */
    public final void playButtonAnimation() {
        if (isFeedTemplate()) {
            iconView.setVisibility(GONE);
            Animation animation = AnimationUtils.loadAnimation(
                    getContext(),
                    ResourceUtils2.getAnimId(HexDecryptUtils.decrypt(new byte[]{
                    }, 241)));
            buttonView.startAnimation(animation);
        }
    }

    /**
     * Stops the flipper cycling and clears the button animation; both fields can be null for
     * picture layouts or before setAdInfo, hence the checks.
     */
    public void release() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{
        }, 128), HexDecryptUtils.decrypt(new byte[]{
        }, 80));
        if (flipperView != null) {
            flipperView.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /**
     * Reads from rootView, so it must run after the layout has been inflated in setAdInfo. Picture
     * layouts expose only the picture as their main click target; other layouts bind the summary,
     * flipper, button and icon.
     */
    public final void initViews() {
        View clickView;
        if (isPictureTemplate()) {
            pictureView = (ImageView) ResourceCache.findViewAndSetType(
                    rootView,
                    ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 63)),
                    ClickAreaType.TYPE_PICTURE
            );
            clickView = pictureView;
        } else {
            summaryView = (TextView) ResourceCache.findViewAndSetType(
                    rootView,
                    ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 167)),
                    ClickAreaType.TYPE_SUMMARY
            );
            flipperView = (ViewFlipper) ResourceCache.findView(
                    rootView,
                    ResourceUtils2.getId(
                            Base64DecryptUtils.decrypt(new byte[]{}, 13)
                    )
            );
            buttonView = (TextView) ResourceCache.findViewAndSetType(
                    rootView,
                    ResourceUtils2.getId(
                            Base64DecryptUtils.decrypt(new byte[]{}, 210)
                    ),
                    ClickAreaType.TYPE_BUTTON
            );
            iconView = (ImageView) ResourceCache.findView(
                    rootView,
                    ResourceUtils2.getId(
                            Base64DecryptUtils.decrypt(new byte[]{}, 92)
                    )
            );
            Glide.with(context)
                    .load(ResourceUtils2.getDrawableId(
                            Base64DecryptUtils.decrypt(new byte[]{}, 42)))
                    .into(iconView);
            bindClick(summaryView, getBannerViewClickListener());
            // In non-picture layouts both the summary and the button send banner clicks.
            clickView = buttonView;
        }

        bindClick(clickView, getBannerViewClickListener());
        // These views are looked up whatever the layout, and each is tagged with its click-area
        // type before it is wired.
        bannerRoot = (ViewGroup) ResourceCache.findViewAndSetType(rootView,
                ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 62)),
                ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ResourceCache.findViewAndSetType(rootView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 9)),
                ClickAreaType.TYPE_ADMARK);
        logoView = (ImageView) ResourceCache.findView(rootView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 137)));
        forwardView = (ImageView) ResourceCache.findViewAndSetType(rootView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 31)),
                ClickAreaType.TYPE_FORWARD);
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // A logo tap calls onSkip instead of onBannerClick, so no touch data goes with it.
        bindClick(logoView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onSkip();
                }
            }
        });
    }

    /**
     * Each template check resolves the layout id again on every call instead of caching it.
     */
    public final boolean isPictureTemplate() {
        return templateType == ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 56));
    }

    public final boolean isVideoTemplate() {
        return templateType == ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 180));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isNativeTemplate() {
        return templateType == ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 251));
    }

    /**
     * Unlike the other checks, this compares the ad's raw template string, so it needs adInfo and
     * its template type to be non-null.
     */
    public final boolean isFeedTemplate() {
        return adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[]{}, 72));
    }

    /**
     * A new listener is created on each call; it reads viewListener and touchInfo at click time,
     * so a listener set later is still reached.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onBannerClick(view, touchInfo);
                }
            }
        };
    }

    /**
     * Called synchronously from setAdInfo when the image path is empty; the listener is told to
     * dismiss, and the view is never made visible.
     */
    public void notifyLoadFailed() {
        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{
        }, 21), Base64DecryptUtils.decrypt(new byte[]{
        }, 18));
        if (viewListener != null) {
            viewListener.onDismiss();
        }
    }

    /**
     * The view is made visible before the listener is called, so onBannerShown sees a visible
     * banner.
     */
    public void notifyShown() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{
        }, 62), HexDecryptUtils.decrypt(new byte[]{
        }, 133));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onBannerShown(this);
        }
    }

    /**
     * Looks the button up again by id and tags it as a button area; it gets the banner text, the
     * shared click listener and is made visible.
     */
    public final void bindButton() {
        TextView btn = (TextView) ResourceCache.findViewAndSetType(rootView,
                ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{
                }, 108)), ClickAreaType.TYPE_BUTTON);
        if (btn != null) {
            String text = adInfo.getBannerText();
            btn.setText(text);
            btn.setOnClickListener(getBannerViewClickListener());
            btn.setVisibility(VISIBLE);
        }
    }

    // Records touch positions so a click can report where and how the banner was tapped.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Read once from ViewConfiguration, which needs a context, and kept for later touches.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // A fresh TouchInfo keeps up coordinates from an earlier gesture from mixing with this
            // one.
            touchInfo = new TouchInfo();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            touchInfo.width = this.getWidth();
            touchInfo.height = this.getHeight();
            final float xOffset = Math.abs(touchInfo.upX - touchInfo.downX);
            final float yOffset = Math.abs(touchInfo.upY - touchInfo.downY);
            final float elapse = Math.abs(System.currentTimeMillis() - touchDownTime);
            // Screen position is recorded only for a short, still tap; for example, with a slop of
            // 8 px, a press at (100,50) released at (104,52) moves by 4 and 2, both under 8, so it
            // counts if it also ended within the tap timeout. Otherwise screenX and screenY keep
            // the values of the fresh TouchInfo.
            if (xOffset < touchSlop && yOffset < touchSlop &&
                    elapse < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                touchInfo.screenX = location[0];
                touchInfo.screenY = location[1];
            }
        }

        // Returns the parent's decision, so this method only watches events and leaves their
        // delivery to the child views unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The order matters: store the ad, resolve the layout, inflate it into this view, find the
     * views, then load the image or report failure.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        templateType = AdPlugin.getLayoutIdByType(adInfo.getTemplateType());
        rootView = (ViewGroup) ResourceCache.inflateWithGroup(context, templateType, this);
        initViews();
        String path = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(path)) {
            notifyLoadFailed();
        } else {
            setImage(path);
        }
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Callbacks for shown, click with touch data, skip from the logo, and dismiss on load failure.
     */
    public interface BannerViewListener {
        void onBannerShown(BannerAdView bannerView);

        void onBannerClick(View clickView, TouchInfo touchInfo);

        void onSkip();

        void onDismiss();
    }

}
