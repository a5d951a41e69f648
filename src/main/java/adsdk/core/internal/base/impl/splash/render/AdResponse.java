/*
 * Renders a splash ad template into a container supplied by the caller and runs the ad until it is
 * dismissed. loadAd checks the ad data and picks a template from the hosting activity. On the UI
 * thread it then inflates the layout, fills the image and text fields, tags each view with a click
 * area, starts the countdown and fades the container in. showView arms a fallback timer that calls
 * dismissAd; area clicks go through createClickListener to onAdClicked, and the skip view calls
 * dismissAd directly. Each path to dismissal runs fadeOut, which cancels that timer and clears the
 * container when the fade ends, while destroy tears everything down at once.
 */
package adsdk.core.internal.base.impl.splash.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.common.support.util.ResourceUtils2;
import adsdk.core.impl.ads.module.click.ClickHandler;
import adsdk.core.impl.ads.module.utils.ActivityUtils;
import adsdk.core.impl.ads.module.utils.ThreadUtils;
import adsdk.core.internal.base.impl.common.AdInfoRegistry;
import adsdk.core.internal.base.impl.common.OrderManager;
import adsdk.core.internal.base.impl.util.DurationConfig;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;
import adsdk.mediation.internal.core.base.common.task.AsyncAction;
import app.util.base.core.activity.ActivityStack;
import sdk.core.base.common.internal.utils.ResourceCache;

/**
 * 开屏广告模板的渲染与交互处理
 */
public class AdResponse {
    
    /**
     * Integer division truncates; a base of 1000 gives 250 ms, used for both the fade-in and the
     * fade-out.
     */
    public static final int ANIMATION_DURATION = DurationConfig.BASE_DURATION / 4;  // 动画时长
    /**
     * Delay after which hideRunnable dismisses the ad if nothing else has; a base of 1000 gives
     * 5000 ms, counted from showView rather than from loadAd.
     */
    public static final int FALLBACK_DELAY = DurationConfig.BASE_DURATION * 5;     // 超时自动关闭时间
    
    // 核心组件
    public EventRecordRelativeLayout adData;           // 广告视图容器
    /**
     * Assigned only after loadAd's checks pass; showView, fadeOut and openUrl read it, so they
     * rely on a successful load.
     */
    public ViewGroup adModel;                          // 外部广告视图容器
    public BaseAdInfo adInfo;                          // 广告数据
    public ClickHandler<BaseAdInfo> adViews;       // 点击处理器
    public AdEventTracker<BaseAdInfo> eventTracker; // 事件追踪器
    public SplashAd.SplashAdListener adListener;              // 外部广告监听器
    public SplashAdTemplateType showBackground;             // 当前模板类型
    /**
     * Drives the once-per-second countdown tick started during rendering; stopped in destroy and
     * when the fade-out ends.
     */
    public OrderManager layoutType = new OrderManager();                 // 倒计时管理器
    
    // 状态变量
    public int ready = 5;                    // 当前倒计时时间，初始5秒
    /**
     * Set in loadAd just before rendering is posted, and passed to both analytics reports as the
     * request start time.
     */
    public long requestTime;                         // 开始展示的时间
    /**
     * Created lazily by bindAdView and reused on later calls.
     */
    public adsdk.base.core.common.internal.animation.AdResponse animator;                // 按钮动画
    
    // 隐藏广告的任务
    public Runnable hideRunnable = new AsyncAction(Base64DecryptUtils.decrypt(new byte[]{}, 140),
            Base64DecryptUtils.decrypt(new byte[]{}, 103)) {
        // scheduleHide posts and cancelHide removes this same instance, so removal only matches
        // while the field is not replaced.
        @Override
        public void perform() throws Exception {
            // Timeout path: runs the same fade and onAdDismissed callback as a manual close.
            dismissAd();
        }
    };
    
    // 设置点击监听器的辅助方法
    public final void setClickListener(View view, View.OnClickListener listener) {
        // Null check needed because some views looked up by id may be absent from a given template
        // layout.
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
    
    public AdResponse() {
        // 初始化
        Context appContext = AppConfig.getContext();
        // The tracker is built first because the click handler takes it in its constructor.
        this.eventTracker = new AdEventTracker<>(appContext, HexDecryptUtils.decrypt(new byte[]{}, 15));
        this.adViews = new ClickHandler<>(appContext, this.eventTracker);
        
    }
    
    /**
     * 加载并显示广告视图
     *
     * @param adInfo   广告数据
     * @param adModel  视图容器
     * @param listener 广告监听器
     */
    public void loadAd(final BaseAdInfo adInfo, final ViewGroup adModel, 
            SplashAd.SplashAdListener listener) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 1));
        // Stored before validation so handleError can notify the listener even when loading fails
        // at once.
        this.adListener = listener;

        // Fails with ERROR_3001 if either argument is null. The adInfo field is assigned later, so
        // on a fresh instance the error goes only to the log and the listener, with no analytics
        // report.
        if (adInfo == null || adModel == null) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 163), 
                    Base64DecryptUtils.decrypt(new byte[]{}, 54) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 237) + (adModel == null));
            handleError(MimoAdError.ERROR_3001);
            return;
        }

        // Only a locally stored image is used; an empty path fails with ERROR_3000 before any view
        // is created.
        final String imgPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgPath)) {
            handleError(MimoAdError.ERROR_3000);
            return;
        }
        
        // 记录开始时间
        this.requestTime = System.currentTimeMillis();
        
        // The template type comes from the activity hosting the container and decides which layout
        // is inflated.
        this.showBackground = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(adModel));
        
        // 保存参数
        this.adModel = adModel;
        this.adInfo = adInfo;
        // Stores the activity currently on top of the stack with the ad data.
        this.adInfo.setLaunchActivity(ActivityStack.getInstance().getTopActivity());
        
        // 在UI线程中执行视图刷新与设置
        ThreadUtils.post(new Runnable() {
            // Runs later on the UI thread through ThreadUtils.post, so loadAd returns before any
            // view exists. Render failures therefore surface through the catch below, not to the
            // caller.
            @Override
            public void run() {
                try {
                    // 创建广告视图
                    adData = (EventRecordRelativeLayout) ResourceCache.inflate(
                            AdResponse.this.adModel.getContext(), showBackground.getLayoutId());
                    // The inflated layout goes into the container, which fadeOut and destroy later
                    // clear with removeAllViews.
                    AdResponse.this.adModel.addView(adData);
                    
                    // 获取视图组件引用Id
                    byte[] pictureId = new byte[]{105, 43, 75, 80, 52, 76, 47, 77, 118, 78, 67, 120, 119, 113, 114, 49,
                            108, 47, 97, 86, 47, 112, 110, 114, 104, 80, 71, 102, 43, 119, 61, 61, 10};
                    // Each findViewAndSetType call also tags the view with a click area type;
                    // createClickListener reads it back to decide whether a click on that area
                    // counts.
                    ImageView imgAd = (ImageView)
                            ResourceCache.findViewAndSetType(adData, 
                                    ResourceUtils2.getId(Base64DecryptUtils.decrypt(pictureId, 230)), ClickAreaType.TYPE_PICTURE);
                    TextView tvAdMarkInfo = (TextView) 
                            ResourceCache.findViewAndSetType(adData,
                                    ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 113)), ClickAreaType.TYPE_ADMARK);
                    TextView tvAppName = (TextView)
                            ResourceCache.findViewAndSetType(adData,
                                    ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 80)), ClickAreaType.TYPE_BRAND);
                    TextView tvDesc = (TextView)
                            ResourceCache.findViewAndSetType(adData,
                                    ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 10)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup tvOther = (ViewGroup)
                            ResourceCache.findViewAndSetType(adData,
                                    ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 14)), ClickAreaType.TYPE_OTHER);
                    TextView btnShowDesc = (TextView)
                            ResourceCache.findViewAndSetType(adData,
                                    ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 137)), ClickAreaType.TYPE_BUTTON);
                    // Looked up without a click area type; its item clicks open links through
                    // openUrl instead of the ad click path.
                    MimoTemplateFiveElementsView appElementsView = (MimoTemplateFiveElementsView)
                            ResourceCache.findView(adData,
                                    ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 179)));
                    final SplashSkipCountDownView countDownView = (SplashSkipCountDownView)
                            ResourceCache.findViewAndSetType(adData,
                                    ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 17)), ClickAreaType.TYPE_COUNTDOWN);
                    
                    // 加载图片
                    if (imgAd != null) {
                        // Glide loads the local file into the image view asynchronously.
                        Glide.with(AdResponse.this.adModel.getContext())
                                .load(imgPath)
                                .into(imgAd);
                    }
                    
                    // 设置文字内容
                    if (tvAdMarkInfo != null) {
                        tvAdMarkInfo.setText(AdResponse.this.adInfo.getAdMarkSpannable());
                    }
                    if (tvAppName != null) {
                        tvAppName.setText(AdResponse.this.adInfo.getTemplateAppName());
                    }
                    if (tvDesc != null) {
                        tvDesc.setText(AdResponse.this.adInfo.getSummary());
                    }
                    if (btnShowDesc != null) {
                        btnShowDesc.setText(AdResponse.this.adInfo.getButtonName());
                        // Starts the button animation once the button has its text.
                        bindAdView(btnShowDesc);
                    }
                    
                    if (countDownView != null) {
                        // Shows the starting value of ready before the first tick.
                        countDownView.setCountDown(String.valueOf(ready));
                    }
                    
                    if(appElementsView != null){
                        appElementsView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 196)));
                        appElementsView.a(null, AdResponse.this.adInfo.getAppDeveloper(), AdResponse.this.adInfo.getAppVersion(),
                                AdResponse.this.adInfo.getAppPrivacy(), AdResponse.this.adInfo.getAppPermission(), true, true);
                        // Filled even when hidden; visibility follows the ad's isUseAppElements
                        // flag.
                        appElementsView.setVisibility(AdResponse.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        appElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View itemView, String url) {
                                openUrl(url);
                            }
                            
                            @Override
                            public void b(View itemView, String url) {
                                openUrl(url);
                            }
                        });
                    }
                    
                    // 设置点击监听器
                    setClickListener(imgAd, createClickListener());
                    setClickListener(tvAdMarkInfo, createClickListener());
                    setClickListener(tvAppName, createClickListener());
                    setClickListener(tvDesc, createClickListener());
                    setClickListener(tvOther, createClickListener());
                    setClickListener(btnShowDesc, createClickListener());
                    // The skip view is wired separately: it reports CLOSE and dismisses without
                    // the click gate or onAdClick.
                    setClickListener(countDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportEvent(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });
                    
                    // 启动倒计时
                    layoutType.startCountDown(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            // Each tick shows ready and then decrements it, and the clamp holds
                            // the label at 0. From 5 the ticks show 5, 4, 3, 2, 1, 0; ready then
                            // becomes -1, is reset to 0, and 0 is shown again. The tick never
                            // closes the ad; that comes from hideRunnable or a click.
                            if (ready <= 0) {
                                ready = 0;
                            }

                            if(countDownView != null){
                                countDownView.setCountDown(String.valueOf(ready));
                            }
                            ready--;
                        }
                    });
                    
                    // 渐显广告容器
                    showView(AdResponse.this.adModel);
                    
                    // 上报展示事件
                    reportEvent(AdEvent.VIEW);
                    // VIEW went to the event tracker above; reportShow sends the analytics report
                    // and calls onAdShow, so each successful render does both once.
                    reportShow();
                } catch (Exception e) {
                    // Any exception while building the views reports ERROR_3001, so the listener
                    // gets onAdLoadFailed followed by onAdRenderFailed.
                    Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 110), e);
                    handleError(MimoAdError.ERROR_3001);
                    if (adListener != null) {
                        adListener.onAdRenderFailed();
                    }
                }
            }
        });
    }
    
    /**
     * 处理广告加载错误
     *
     * @param error 错误码
     */
    public final void handleError(MimoAdError error) {
        // The message joins the error code and error text for the log.
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 217) + error.ERROR_CODE 
                + HexDecryptUtils.decrypt(new byte[]{}, 200) + error.ERROR_MSG;
        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 240), msg);
        
        // 广告数据尚未保存时不上报
        if (adInfo != null) {
            // Skipped while no ad data is stored, as with the early checks in loadAd.
            AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, 
                    Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 21),
                    requestTime, Base64DecryptUtils.decrypt(new byte[]{}, 119));
        }
        
        if (adListener != null) {
            adListener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }
    
    /**
     * 销毁资源并移除视图
     */
    public void destroy() {
        // 释放点击处理器资源
        if (adViews != null) {
            adViews.release();
        }
        
        // 移除广告视图
        if (adModel != null) {
            // Removes the inflated layout at once, without the fade that dismissAd uses.
            adModel.removeAllViews();
        }
        
        // 清除任务
        cancelHide();
        // Cancelling the fallback and stopping the countdown leaves neither the timer nor the tick
        // running against a cleared container.
        layoutType.stop();
    }
    
    /**
     * 启动视图渐显动画
     *
     * @param view 需要显示的视图
     */
    public final void showView(View view) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 132));
        
        // The timer is armed when the ad becomes visible, so FALLBACK_DELAY counts from here.
        scheduleHide();     // 设置超时隐藏任务
        // The container is made visible here. The fade runs on the view passed in, which loadAd
        // passes as that same container.
        adModel.setVisibility(View.VISIBLE);
        
        // 应用渐显动画
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(ANIMATION_DURATION);
        view.startAnimation(alpha);
    }
    
    /**
     * 广告点击事件处理
     */
    public final void onAdClicked() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 7));
        
        if (adListener != null) {
            // onAdClick comes before dismissAd, so listeners see onAdClick and then onAdDismissed.
            adListener.onAdClick();
        }
        
        dismissAd();
    }
    
    /**
     * 广告视图消失事件处理
     */
    public final void dismissAd() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 200));
        
        // 执行隐藏动画和相关操作
        fadeOut();
        
        if (adListener != null) {
            // Called right after the fade starts, before the animation ends and the views are
            // removed.
            adListener.onAdDismissed();
        }
    }
    
    /**
     * 事件上报
     *
     * @param event 广告事件
     */
    public final void reportEvent(AdEvent event) {
        Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 162), new Object[]{});
        
        if (event == AdEvent.CLICK) {
            // Clicks carry the touch info recorded by the EventRecordRelativeLayout. adData exists
            // here because clicks come only from views inside it.
            eventTracker.track(event, adInfo, adData.getViewEventInfo());
        } else {
            eventTracker.track(event, adInfo);
        }
    }
    
    /**
     * 打开URL
     *
     * @param url 链接地址
     */
    public final void openUrl(String url) {
        try {
            // An empty link or a missing container ends silently; no error reaches the listener.
            if (TextUtils.isEmpty(url) || adModel == null) {
                return;
            }
            
            Activity context = ActivityUtils.findActivity(adModel);
            // A missing or invalid host activity also skips the launch.
            if (context == null || ActivityUtils.isInvalid(context)) {
                return;
            }
            // Registers adInfo under its id, the same id put into the intent below.
            AdInfoRegistry.register(adInfo.getId(), adInfo);
            
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 170), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 63), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 142));
            
            context.startActivity(intent);
            byte[] tag = new byte[]{-101, -21, -121, -26, -107, -3, -68, -40, -115, -60,
                    -121, -24, -122, -14, -128, -17, -125, -17, -118, -8};
            Logger4.logDebug(HexDecryptUtils.decrypt(tag, 200),
                    HexDecryptUtils.decrypt(new byte[]{}, 241));
        } catch (Exception e) {
            // Launch failures are only logged, so the caller never sees an exception.
            Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 167), e);
        }
    }
    
    // 为按钮启动动画
    public final void bindAdView(View v) {
        if (v != null) {
            // A running animation is cancelled before it is restarted on the new view.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            
            if (animator == null) {
                animator = new adsdk.base.core.common.internal.animation.AdResponse(false);
            }
            
            animator.animate(v);
            animator.startAnimation();
        }
    }
    
    // 渐隐并移除广告视图
    public final void fadeOut() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        
        // Cancels the fallback first, so the timer cannot start a second fade and a second
        // onAdDismissed after a click or skip.
        cancelHide();
        
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(ANIMATION_DURATION);
        
        alpha.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                // 动画开始时不需要特殊处理
            }
            
            // The container is cleared, hidden and its countdown stopped only when the fade
            // completes, so the ad stays on screen for ANIMATION_DURATION.
            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                // 动画结束时隐藏视图并停止倒计时
                AdResponse.this.adModel.removeAllViews();
                AdResponse.this.adModel.setVisibility(View.GONE);
                AdResponse.this.layoutType.stop();
            }
            
            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
                // 动画重复时不需要特殊处理
            }
        });
        
        // Requires adModel to have been set by a successful loadAd.
        adModel.startAnimation(alpha);
    }
    
    // 广告各区域的点击处理：检查是否可点击，上报并记录点击
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the area type that findViewAndSetType attached during rendering.
                ClickAreaType clickAreaType = ResourceCache.getClickAreaType(v);
                // Clicks the handler rejects for this ad and area are ignored entirely, with no
                // report and no dismissal.
                if (!adViews.canClick(adInfo, clickAreaType)) {
                    return;
                }
                
                Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 107));
                // The order is the CLICK report with touch data, then the handler records the
                // click, then onAdClicked notifies the listener and dismisses.
                reportEvent(AdEvent.CLICK);
                adViews.recordClick(adInfo, clickAreaType);
                onAdClicked();
            }
        };
    }

    /**
     * 超时后自动关闭广告
     */
    public final void scheduleHide() {
        // Posted on the main handler, so dismissAd runs on the UI thread once FALLBACK_DELAY has
        // passed.
        AppConfig.getMainHandler().postDelayed(hideRunnable, FALLBACK_DELAY);
    }
    
    /**
     * 取消隐藏任务
     */
    public final void cancelHide() {
        // Removes any pending post of hideRunnable; has no effect when nothing is pending.
        AppConfig.getMainHandler().removeCallbacks(hideRunnable);
    }
    
    /**
     * 上报展示事件并通知监听器
     */
    public final void reportShow() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 26));
        // Uses requestTime from loadAd. adInfo is already set here because this is called only
        // from the render runnable.
        AnalyticsReporter.reportAdEvent(adInfo.getUpId(), adInfo, 
                Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 90), requestTime, "");
        
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

}
