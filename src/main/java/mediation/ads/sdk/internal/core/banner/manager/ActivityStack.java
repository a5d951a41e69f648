/*
 * Manages one banner ad slot in a host container: it builds an ad view on the main thread, places
 * and scales it, watches its exposure, and forwards render, show, click and dismiss events to the
 * caller's listener and to the event tracker. Call load first; it stores the activity, ad data,
 * container and listener, and its posted task creates the view whose onShow callback attaches it
 * to the container. Later showAd calls build a replacement view, and the next onShow slides it in
 * over the old one. The fields are shared between the main-thread tasks and the view callbacks,
 * and destroy or a close click tears the slot down.
 */
package mediation.ads.sdk.internal.core.banner.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adsdk.core.ui.common.widget.exposure.AdTypeChecker;
import ad.banner.BannerAdView2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

import ad.banner.TouchInfo;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import adsdk.core.impl.ads.module.click.ClickHandler;
import mediation.ads.sdk.internal.core.show.ShowRunnable;
import adsdk.core.base.common.support.util.Logger4;
import sdk.core.base.common.internal.utils.ResourceCache;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;

/**
 * Banner 管理
 *
 */
public class ActivityStack implements BannerAdView2.BannerAdListener, AdTypeChecker.ViewListener {


    /**
     * Handler bound to the main looper; every view creation, exposure task and lifecycle re-post
     * runs through it, so view work happens on the UI thread whatever thread calls load or showAd.
     */
    public Handler currentActivity;
    public BannerAd.BannerInteractionListener interactionListener;
    /**
     * Host container the banner and its exposure checker are added to; null until load succeeds,
     * and onShow skips placement while it is null.
     */
    public ViewGroup deferredInitDone;
    public Context appContext;
    public BaseAdInfo adInfo;
    public BannerAdView2 bannerView;
    /**
     * Set by load and passed to each analytics report, so render success and failure events
     * measure time from the load call.
     */
    public long startTime = 0L;
    public Activity activity;
    /**
     * Caller-supplied scale factor; showBannerView clamps it before applying it to the banner
     * root.
     */
    public float scale;

    public AdEventTracker<BaseAdInfo> eventTracker;
    /**
     * Click handler that decides whether a click on a given area may count and records accepted
     * clicks; released in destroy.
     */
    public ClickHandler<BaseAdInfo> lastActivity;
    /**
     * Task created on each onShow that calls trackShow; pause removes it from the handler and
     * resume re-posts it.
     */
    public ShowRunnable showRunnable;
    /**
     * False for the first banner, so it is placed directly; showAd sets it to true so later
     * banners are swapped in by animation.
     */
    public boolean pendingParams;
    /**
     * Exposure checker currently attached to the container, reporting back to this object through
     * its shown listener.
     */
    public AdTypeChecker listeners2;


    /**
     * Keeps the application context rather than the given one, so views built here do not hold the
     * caller's context.
     */
    public ActivityStack(Context context, AdEventTracker<BaseAdInfo> eventTrackers) {
        this.appContext = context.getApplicationContext();
        this.eventTracker = eventTrackers;
        currentActivity = new Handler(Looper.getMainLooper());
        lastActivity = new ClickHandler<>(appContext, eventTracker);
    }

    /**
     * Stores activity and listener before the null check so reportError can notify the listener
     * even when adInfo is null; in that case the container and scale are never stored and no view
     * is built.
     */
    public void load(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        startTime = System.currentTimeMillis();
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 189));
        this.adInfo = adInfo;
        this.activity = activity;
        this.interactionListener = listener;
        if (adInfo == null) {
            reportError(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 171));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.deferredInitDone = container;

        // The view is built in a posted task, so load returns before rendering; a failure inside
        // bind is turned into onAdFailed rather than thrown to the caller.
        currentActivity.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 29));
                    // Built with the application context; the activity is only passed to bind.
                    bannerView = new BannerAdView2(getContext(ActivityStack.this));
                    bannerView.setViewListener(ActivityStack.this);
                    bannerView.bind(activity, adInfo);
                } catch (Exception exception) {
                    Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 162), exception);
                    onAdFailed();
                }
            }
        });
    }

    /**
     * The parameter shadows the bannerView field, so the view that just rendered (new or
     * replacement) is the one placed in the container.
     */
    @Override
    public void onShow(BannerAdView2 bannerView) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 249));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 178), startTime, "");
        if (deferredInitDone != null) {
            showBannerView(bannerView);


            // Replaces any existing exposure checker so only one checker watches the container.
            listeners2 = findTypeChecker(deferredInitDone);
            if (listeners2 != null) {
                deferredInitDone.removeView(listeners2);
            }

            listeners2 = new AdTypeChecker(deferredInitDone);
            // The ShowRunnable is only created here; the show event fires through its callback
            // when the handler runs it, not at render time.
            showRunnable = new ShowRunnable(currentActivity, deferredInitDone, new ShowRunnable.ShowCallback() {
                @Override
                public void onAdShow() {
                    trackShow();
                }
            });
            listeners2.setOnShownListener(ActivityStack.this);
            deferredInitDone.addView(listeners2);
        }

        // Render success is reported even when no container was given and nothing was placed.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Fires the VIEW event and then the listener's onAdShow; reached through the ShowRunnable
     * callback and the statusListeners accessor.
     */
    public final void trackShow() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 214));
        eventTracker.track(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * 关闭生命周期即将结束，回收资源
     */
    public void destroy() {
        // Cancels a pending show task first so no VIEW event fires after teardown.
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 58));
        if (showRunnable != null) {
            currentActivity.removeCallbacks(showRunnable);
        }
        // Removing all children also drops the exposure checker along with the banner.
        if (deferredInitDone != null) {
            deferredInitDone.removeAllViews();
        }

        lastActivity.release();
        bannerView = null;
    }

    /**
     * Clicks the click handler rejects for this area are ignored entirely: no tracking, no record,
     * no listener call.
     */
    @Override
    public void onAdClicked(View clickView, TouchInfo response) {
        ClickAreaType type = ResourceCache.getClickAreaType(clickView);
        if (!lastActivity.canClick(adInfo, type)) {
            return;
        }
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 16));
        // The touch info is passed with the click event, then the click is recorded so later
        // canClick checks see it.
        eventTracker.track(AdEvent.CLICK, adInfo, response);
        lastActivity.recordClick(adInfo, type);
        notifyClick();
    }

    /**
     * Tracks CLOSE before notifying dismissal, then destroys; notifyDismiss clears the listener,
     * so it gets no further callbacks.
     */
    @Override
    public void onCloseClicked() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 138));
        eventTracker.track(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    /**
     * Reached from the view's failure callback and from exceptions in the load and showAd tasks;
     * it reports error 3000 to the listener but does not clear it.
     */
    @Override
    public void onAdFailed() {
        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 210));
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 79), startTime, Base64DecryptUtils.decrypt(new byte[]{}, 200));

        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onPause() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 212));
        if (showRunnable != null) {
            currentActivity.removeCallbacks(showRunnable);
        }
    }

    /**
     * Removing before posting keeps at most one copy of the show task queued when resume is called
     * repeatedly.
     */
    @Override
    public void onResume() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 212));
        if (showRunnable != null) {
            currentActivity.removeCallbacks(showRunnable);
            currentActivity.post(showRunnable);
        }
    }

    // 将Banner放入容器，并把缩放比例限制在合理范围内
    public final void showBannerView(BannerAdView2 bannerView) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 67));
        // The banner fills the container and is centred horizontally.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // First placement replaces the container's children directly; for a swap the new view
        // starts one screen width to the right and animateSwitch slides it into place.
        if (!pendingParams) {
            deferredInitDone.removeAllViews();
            deferredInitDone.addView(bannerView, layoutParams);
        } else {
            bannerView.setTranslationX(DeviceUtils.getScreenWidth(appContext));
            deferredInitDone.removeAllViews();
            deferredInitDone.addView(bannerView, layoutParams);
            animateSwitch(bannerView);
        }
        // Landscape width is adjusted on every placement, for first and swapped banners alike.
        adjustLandscapeWidth(bannerView);
        // Compares the original value: below 0 becomes 0.01, above 1 becomes 1, and anything from
        // 0 to 1 (0 included) stays, so 1.5 gives 1, -0.2 gives 0.01 and 0.5 gives 0.5. The
        // clamped value is also kept for later placements.
        BigDecimal scale1 = BigDecimal.valueOf(scale);
        BigDecimal minScale = BigDecimal.valueOf(0.0);
        BigDecimal maxScale = BigDecimal.valueOf(1.0);
        if (scale1.compareTo(minScale) < 0) {
            this.scale = 0.01f;
        }
        if (scale1.compareTo(maxScale) > 0) {
            this.scale = 1f;
        }

        // Scale is applied to the banner root on both axes, not to the outer view, so the
        // container layout is unchanged.
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }

    // 横屏时限制Banner宽度，并调整下载按钮的边距
    public final void adjustLandscapeWidth(BannerAdView2 view) {
        // Template 1 banners and portrait orientation keep their layout untouched.
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }

        if (activity.getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        // Hidden until the posted task runs, because getWidth is only valid after layout; the
        // resize would otherwise be visible.
        view.setVisibility(View.INVISIBLE);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Bounds are fixed fractions of screen width: for a 2340 px wide screen the upper
                // bound is 1560 px and the lower 1080 px; the variable named height is used only
                // as the lower width bound.
                int defaultBannerWidth =
                        DeviceUtils.getScreenWidth(getActivity(ActivityStack.this)) * 1560 / 2340;
                int defaultBannerHeight =
                        DeviceUtils.getScreenWidth(getActivity(ActivityStack.this)) * 1080 / 2340;

                TextView download = view.getDownLoadView();
                if (download != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) download.getLayoutParams();
                    // The left margin grows linearly with the laid-out width: at the lower bound
                    // it is dp2px(7.3); halfway, for example width 1320 on a 2340 px screen, 5.1
                    // dp is scaled by 240/480 with integer division before adding. It uses the
                    // width before clamping, so a wider view gets a larger margin.
                    lp.leftMargin = DeviceUtils.dp2px(view.getContext(), 5.1f)
                            * (view.getWidth() - defaultBannerHeight)
                            / (defaultBannerWidth - defaultBannerHeight)
                            + DeviceUtils.dp2px(view.getContext(), 7.3f);
                    lp.rightMargin = DeviceUtils.dp2px(view.getContext(), 10.9f);
                    download.setLayoutParams(lp);
                }

                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // Width is clamped to the two bounds; a width inside them keeps its existing
                // layout value.
                if (view.getWidth() > defaultBannerWidth) {
                    lp.width = defaultBannerWidth;
                } else if (view.getWidth() < defaultBannerHeight) {
                    lp.width = defaultBannerHeight;
                }
                view.setLayoutParams(lp);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    // 切换广告时，旧Banner移出、新Banner移入，通过动画过渡显示
    public final void animateSwitch(BannerAdView2 view) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 178));
        // A swap needs a current banner to slide out; without one nothing animates and the new
        // view stays off-screen.
        if (bannerView == null) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 246));
            return;
        }
        int screenWidth = DeviceUtils.getScreenWidth(this.appContext);
        // The field still holds the old banner here; it only changes to the new view when the
        // animation ends or is cancelled.
        FrameLayout oldView = bannerView;
        // Old view moves from its current offset to one screen width left while the new one moves
        // from one screen width right to zero, both at once.
        float[] outValues = {oldView.getTranslationX(), -screenWidth};
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(oldView,
                HexDecryptUtils.decrypt(new byte[]{}, 251),
                outValues);
        float[] inValues = {screenWidth, 0.0f};
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view,
                Base64DecryptUtils.decrypt(new byte[]{}, 211), inValues);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideOut, slideIn);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the new view becomes current but the old one is not released.
                bannerView = view;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On normal completion the old banner is released before the field moves to the
                // new one.
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });
        set.start();
    }

    /**
     * 获取当前Banner的容器
     */
    public ViewGroup getContainer() {
        return this.deferredInitDone;
    }

    public final void notifyClick() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 219));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public final void notifyDismiss() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 63));
        // Clears the listener after notifying, so dismissal is reported at most once and later
        // render or click callbacks reach no listener.
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    /**
     * Requires a completed load: container, context and a current banner must all exist, or the
     * call only logs which one is missing.
     */
    public void showAd(BaseAdInfo adInfo) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 140), HexDecryptUtils.decrypt(new byte[]{}, 51));
        if (deferredInitDone == null || appContext == null || bannerView == null) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 165) + (deferredInitDone == null) + Base64DecryptUtils.decrypt(new byte[]{}, 161) + (appContext == null) + Base64DecryptUtils.decrypt(new byte[]{}, 69) + (bannerView == null));
            return;
        }
        currentActivity.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before binding so the onShow triggered by the new view takes the
                    // animated path; it stays true if binding throws.
                    pendingParams = true;
                    BannerAdView2 newBannerAdView2 = new BannerAdView2(getContext(ActivityStack.this));
                    newBannerAdView2.setViewListener(ActivityStack.this);
                    newBannerAdView2.bind(getActivity(ActivityStack.this), adInfo);
                    // The ad data is replaced only after bind returns; if bind throws, the
                    // previous adInfo remains for the failure report.
                    ActivityStack.this.adInfo = adInfo;
                } catch (Exception exception) {
                    Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 177), exception);
                    onAdFailed();
                }
            }
        });
    }

    /**
     * Static accessors used by the posted tasks and other classes; the setter forms return the
     * value they assign.
     */
    public static Activity getActivity(ActivityStack activityStack) {
        return activityStack.activity;
    }

    public static Context getContext(ActivityStack activityStack) {
        return activityStack.appContext;
    }

    public static void statusListeners(ActivityStack activityStack) {
        activityStack.trackShow();
    }

    /**
     * Sets pendingParams and returns the value set.
     */
    public static boolean listeners2(ActivityStack stack, boolean show) {
        return stack.pendingParams = show;
    }

    /**
     * Sets adInfo and returns the value set.
     */
    public static BaseAdInfo deferredInitDone(ActivityStack stack, BaseAdInfo baseAdInfo) {
        return stack.adInfo = baseAdInfo;
    }

    public static BannerAdView2 currentActivity(ActivityStack stack) {
        return stack.bannerView;
    }

    /**
     * Sets bannerView and returns the value set.
     */
    public static BannerAdView2 lastActivity(ActivityStack stack, BannerAdView2 bannerAdView2) {
        return stack.bannerView = bannerAdView2;
    }


    /**
     * Logs a message built from the code and text, then reports a render failure once and clears
     * the listener so no later callback reaches it.
     */
    public final void reportError(int errorCode, String errMessage) {
        String showErrMsg = Base64DecryptUtils.decrypt(new byte[]{}, 188) + errorCode + HexDecryptUtils.decrypt(new byte[]{}, 101) + errMessage;
        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 63), showErrMsg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errMessage);
            interactionListener = null;
        }
    }


    /**
     * Checks only direct children and returns the first checker found, or null for an empty
     * container or one without a checker.
     */
    public AdTypeChecker findTypeChecker(ViewGroup parentView) {
        int childCount = parentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parentView.getChildAt(i);
            if (child instanceof AdTypeChecker) {
                return (AdTypeChecker) child;
            }
        }
        return null;
    }
}
