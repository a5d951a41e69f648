/*
 * Shows a banner ad inside a FrameLayout. bind inflates the layout for the ad's template type,
 * then finds and fills its views, then loads the ad's local image path: into one picture view, or
 * for TEMPLATE_2 into a two-page ViewFlipper. Clicks on the content views, the close button and
 * the five-element links all go out through one BannerAdListener, and content clicks carry the
 * TouchInfo recorded by onInterceptTouchEvent. The listener should be set before bind, because a
 * missing image path reports failure at once, and release stops the flipping and the button
 * animation.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.internal.common.base.animation.ButtonAnimationTask;
import ad.banner.TouchInfo;
import adsdk.core.internal.base.impl.common.AdInfoRegistry;
import adsdk.core.impl.ads.module.utils.ActivityUtils;
import adsdk.core.impl.ads.module.utils.ThreadUtils;
import adsdk.internal.ads.core.module.util.AppExecutors2;
import adsdk.core.base.common.support.util.Logger4;
import sdk.core.base.common.internal.utils.ResourceCache;
import adsdk.core.base.common.support.util.ResourceUtils2;
import ad.banner.RoundOutlineProvider;
import channel.guard.PermissionGuard;

public final class BannerAdView2 extends FrameLayout {
    /**
     * May be null; every callback checks it first, so events that arrive before setViewListener
     * are dropped.
     */
    public BannerAdListener listener;
    public Activity activity;
    public ViewGroup rootView;
    public BaseAdInfo adInfo;
    public ViewGroup bannerRoot;
    public ImageView pictureView;
    public TextView adMarkView;
    public TextView titleView;
    public TextView downloadButton;
    public MimoTemplateFiveElementsView fiveElementsView;
    public ImageView closeView;
    public BannerAdTemplateType templateType;
    public ViewFlipper flipper;
    /**
     * -1 means the scaled slop has not been read yet; onInterceptTouchEvent fills it on the first
     * touch.
     */
    public int touchSlop = -1;
    public ImageView forwardView;
    /**
     * A new object is made on each ACTION_DOWN, so a click hands the listener the object of the
     * gesture that caused it.
     */
    public TouchInfo touchInfo = new TouchInfo();
    public long touchDownTime;
    /**
     * Kept across calls to startTrackingDownload and only dropped by release, so the next start
     * after release builds a new task.
     */
    public ButtonAnimationTask downloadTask;
    public Context context;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BannerAdView2(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Kept for the layout inflation done later in bind.
        this.context = context;
    }

    /**
     * The listener reads the touchInfo field when the click happens, not when it is created, so it
     * passes the latest gesture even though a new listener is built for each view.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClicked(view, touchInfo);
                }
            }
        };
    }

    // Hops through the background executor, then binds the image on the main thread.
    private void setImage(final String str) {
        AppExecutors2.workerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // TEMPLATE_2 shows the image in a flipper that changes page by itself;
                        // every other template uses the single picture view.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clearing first keeps a second bind from piling extra pages onto the
                            // flipper.
                            flipper.removeAllViews();
                            int i = 0;
                            // Both pages load the same path, each with its own error and
                            // placeholder drawables looked up by resource name.
                            while (i < 2) {
                                ImageView imageView = new ImageView(BannerAdView2.this.getContext());
                                Glide.with(BannerAdView2.this.getContext()).load(str).centerCrop().error(ResourceUtils2.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 88))).placeholder(ResourceUtils2.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 24))).into(imageView);
                                flipper.addView(imageView, new LayoutParams(-1, -1));
                                i++;
                            }
                            // Outline clipping exists only from API 21, so older devices keep
                            // square corners.
                            if (Build.VERSION.SDK_INT >= 21) {
                                flipper.setOutlineProvider(new RoundOutlineProvider(PermissionGuard.dpToPx(BannerAdView2.this.getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }
                            // The flipper moves to the next page every 3000 ms until release stops
                            // it.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            // Only this template starts the download-button animation here.
                            startTrackingDownload();
                        } else {
                            Glide.with(BannerAdView2.this.getContext()).load(str).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Glide loads in the background, so the view is shown and onShow fires
                        // before the image may have arrived.
                        show();
                    }
                });
            }
        });
    }

    /**
     * A running task is stopped before it is given the button again. One is created only when none
     * exists, and then started on the current button.
     */
    public final void startTrackingDownload() {
        if (downloadButton != null) {
            if (downloadTask != null && downloadTask.isRunning()) {
                downloadTask.stop();
            }
            if (downloadTask == null) {
                downloadTask = new ButtonAnimationTask(false);
            }
            downloadTask.setTarget(downloadButton);
            downloadTask.start();
        }
    }

    /**
     * adInfo and templateType must be set before initViews, which reads both to fill texts and the
     * five-element view.
     */
    public void bind(Activity activity, BaseAdInfo baseAdInfo) {
        adInfo = baseAdInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(baseAdInfo);
        // The template's layout, which depends on whether the ad uses app elements, is inflated
        // straight into this view.
        rootView = (ViewGroup) ResourceCache.inflateWithGroup(context, templateType.getLayoutId(baseAdInfo.isUseAppElements()), this);
        initViews();
        String imgLocalPath = baseAdInfo.getImgLocalPath();
        // A null or empty path fails at once, before returning, so a listener set after bind never
        // hears about it.
        if (TextUtils.isEmpty(imgLocalPath)) {
            onLoadFailed();
        } else {
            setImage(imgLocalPath);
        }
    }

    public final void bindClick(View view, OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Opens a link in the SDK's WebViewActivity. An empty URL or an invalid activity does nothing.
     */
    public final void openWebView(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                if (!ActivityUtils.isInvalid(activity)) {
                    // The ad is registered under its id, and the same id is passed as an extra.
                    AdInfoRegistry.register(adInfo.getId(), adInfo);
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(268435456);
                    intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 171), this.adInfo.getId());
                    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 120), str);
                    intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 143));
                    activity.startActivity(intent);
                    Logger4.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 172));
                }
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent is logged and not rethrown.
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 40), Base64DecryptUtils.decrypt(new byte[]{}, 25), e);
        }
    }

    /**
     * Undoes what setImage and startTrackingDownload began; each step is skipped when its object
     * was never created.
     */
    public void release() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 181));
        if (this.flipper != null) {
            this.flipper.stopFlipping();
        }
        if (this.downloadButton != null) {
            this.downloadButton.clearAnimation();
        }
        if (this.downloadTask != null) {
            this.downloadTask.stop();
            this.downloadTask = null;
        }
    }

    /**
     * Each view is found by a resource id looked up by name and tagged with its click-area type,
     * which lets one code path serve layouts that lack some views.
     */
    public final void initViews() {
        this.titleView = (TextView) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 39)), ClickAreaType.TYPE_SUMMARY);
        this.flipper = (ViewFlipper) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 184)), ClickAreaType.TYPE_PICTURE);
        this.downloadButton = (TextView) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 106)), ClickAreaType.TYPE_BUTTON);
        this.pictureView = (ImageView) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 77)), ClickAreaType.TYPE_PICTURE);
        this.bannerRoot = (ViewGroup) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 67)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 211)), ClickAreaType.TYPE_ADMARK);
        // The close button is looked up without a click-area type, and it gets its own listener
        // below.
        this.closeView = (ImageView) ResourceCache.findView(this.rootView, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 132)));
        this.forwardView = (ImageView) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 135)), ClickAreaType.TYPE_FORWARD);
        this.fiveElementsView = (MimoTemplateFiveElementsView) ResourceCache.findViewAndSetType(this.rootView, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 34)), ClickAreaType.TYPE_OTHER);
        // All content views share one kind of click listener that reports onAdClicked.
        bindClick(this.titleView, getBannerViewClickListener());
        bindClick(this.downloadButton, getBannerViewClickListener());
        bindClick(this.bannerRoot, getBannerViewClickListener());
        bindClick(this.adMarkView, getBannerViewClickListener());
        bindClick(this.forwardView, getBannerViewClickListener());
        bindClick(this.closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        // Texts are filled only into the views this template's layout has.
        if (this.downloadButton != null) {
            this.downloadButton.setText(this.adInfo.getBannerText());
        }
        if (this.adMarkView != null) {
            this.adMarkView.setText(this.adInfo.getAdMarkSpannable());
        }
        if (this.titleView != null) {
            this.titleView.setText(this.adInfo.getSummary());
        }
        // Text colour and shadow come from the template type, and app name, developer, version,
        // privacy and permission come from the ad.
        if (this.fiveElementsView != null) {
            this.fiveElementsView.setTextColor(this.templateType.getFiveElementsTextColor());
            this.fiveElementsView.a(this.adInfo.getTemplateAppName(), this.adInfo.getAppDeveloper(), this.adInfo.getAppVersion(), this.adInfo.getAppPrivacy(), this.adInfo.getAppPermission(), true, this.templateType.isFiveElementsHasShadowLayer());
            // Both item callbacks open the given URL in the web view.
            this.fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String str) {
                    openWebView(str);
                }

                @Override
                public void b(View view, String str) {
                    openWebView(str);
                }
            });
        }
    }

    /**
     * Logs an error and reports onAdFailed.
     */
    public void onLoadFailed() {
        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 102), Base64DecryptUtils.decrypt(new byte[]{}, 238));
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * Makes the banner visible, then hands it to the listener via onShow.
     */
    public void show() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 109));
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShow(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    public TextView getDownLoadView() {
        return this.downloadButton;
    }

    /**
     * Only watches touches to fill touchInfo; it never steals them from child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Read once and cached.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // ACTION_DOWN starts a fresh TouchInfo with the down point and time.
        if (motionEvent.getAction() == 0) {
            this.touchDownTime = System.currentTimeMillis();
            this.touchInfo = new TouchInfo();
            this.touchInfo.downX = (int) motionEvent.getX();
            this.touchInfo.downY = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == 1) {
            // ACTION_UP stores the up point and this view's size.
            this.touchInfo.upX = (int) motionEvent.getX();
            this.touchInfo.upY = (int) motionEvent.getY();
            this.touchInfo.width = getWidth();
            this.touchInfo.height = getHeight();
            // For example, with a slop of 24 px, down at (100, 50) and up at (110, 55) give 10 and
            // 5, both under 24. If the press also lasted less than the tap timeout, the screen
            // position is recorded.
            float abs = (float) Math.abs(this.touchInfo.upX - this.touchInfo.downX);
            float abs2 = (float) Math.abs(this.touchInfo.upY - this.touchInfo.downY);
            float abs3 = (float) Math.abs(System.currentTimeMillis() - this.touchDownTime);
            // A short, nearly stationary touch counts as a tap; record the view's screen position.
            if (abs < ((float) this.touchSlop) && abs2 < ((float) this.touchSlop) && abs3 < ((float) ViewConfiguration.getTapTimeout())) {
                int[] iArr = new int[2];
                getLocationOnScreen(iArr);
                this.touchInfo.screenX = iArr[0];
                this.touchInfo.screenY = iArr[1];
            }
        }
        // Returning the superclass result leaves event routing unchanged.
        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Replaces any earlier listener. Pass it before bind so that load failures are reported.
     */
    public void setViewListener(BannerAdListener bannerAdViewListener) {
        this.listener = bannerAdViewListener;
    }

    /**
     * Callbacks from this view. onAdClicked receives the clicked view and the current touch
     * record.
     */
    public interface BannerAdListener {
        void onAdClicked(View view, TouchInfo touchInfo);

        void onAdFailed();

        void onCloseClicked();

        void onShow(BannerAdView2 bannerAdView2);
    }
}
