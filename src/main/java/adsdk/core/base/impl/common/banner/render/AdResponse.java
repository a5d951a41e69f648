/*
 * Renders a banner ad into a caller-supplied container and passes its lifecycle on to a
 * BannerInteractionListener. load stores the ad, listener, scale and container, then builds a
 * BannerAdView on the main thread with this object as its listener; when the view reports itself
 * shown, onBannerShown places it, attaches a visibility checker and builds a ShowRunnable whose
 * callback reports the impression. showAd only works after load has created a view, because it
 * needs the container and the current view; it builds a second view and turns on slide mode so the
 * next onBannerShown slides the views. Click, skip and failure callbacks go to the tracker and the
 * listener, and destroy clears the pending runnable and the container.
 */
package adsdk.core.base.impl.common.banner.render;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.banner.BannerAdView;
import adsdk.core.ui.common.widget.exposure.AdTypeChecker;
import ad.banner.TouchInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

import sdk.core.base.common.internal.utils.ResourceCache;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import adsdk.core.impl.ads.module.click.ClickHandler;
import mediation.ads.sdk.internal.core.show.ShowRunnable;

/**
 * 横幅广告核心处理器
 * 处理Banner广告的加载、展示、交互和动画
 */
public class AdResponse implements BannerAdView.BannerViewListener, AdTypeChecker.ViewListener {
    
    /**
     * Decides whether a click on a given area is accepted and records accepted clicks; destroy
     * releases it.
     */
    public ClickHandler<BaseAdInfo> adViews;
    public ViewGroup imageReady; // 广告容器
    public BannerAdView width; // 广告视图
    /**
     * Handler on the main looper. View creation, the show runnable and its removal in onPause and
     * destroy all go through it, so they run on the UI thread.
     */
    public Handler resourceCache;
    public Context context;
    /**
     * Set in load and passed to every reportAdEvent call, so shown and failure reports measure
     * from the same start point.
     */
    public long instance = 0L; // 广告加载开始时间
    public AdEventTracker<BaseAdInfo> pendingRequests;
    /**
     * The checker currently attached to the container. Its pause and resume callbacks drive the
     * show runnable.
     */
    public AdTypeChecker loadedScreenshots; // 可见性检测器
    /**
     * Scale applied to the banner root. showBanner clamps it into the range 0 to 1 before use.
     */
    public float bottomBarVisible; // 广告缩放比例
    public BaseAdInfo adList; // 广告信息
    /**
     * Created in onBannerShown. In the shown code it is posted only from onResume, so the
     * impression report waits for the checker's resume callback.
     */
    public ShowRunnable animator; // 广告展示任务
    /**
     * False until showAd runs and never reset afterwards, so every later onBannerShown uses the
     * slide-in path.
     */
    public boolean templateType; // 是否以动画切换新广告
    /**
     * Cleared after the first dismiss or renderFail, so later callbacks of those kinds reach no
     * one.
     */
    public BannerAd.BannerInteractionListener currentTimeSeconds; // 广告交互监听器
    
    public AdResponse(Context context, AdEventTracker<BaseAdInfo> sdkMobAdHandler) {
        // The application context is kept so the views and the click handler do not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.pendingRequests = sdkMobAdHandler;
        this.resourceCache = new Handler(Looper.getMainLooper());
        this.adViews = new ClickHandler<>(context.getApplicationContext(), sdkMobAdHandler);
    }
    
    /**
     * 加载横幅广告信息
     */
    public void load(Activity activity, BaseAdInfo adInfo, ViewGroup container, float visibility, BannerAd.BannerInteractionListener interactionListener) {
        instance = System.currentTimeMillis();
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 16));
        // 设置广告信息和启动Activity
        this.adList = adInfo;
        this.currentTimeSeconds = interactionListener;
        // A null ad fails at once with error 2001. renderFail also drops the listener, so this
        // load reports nothing more.
        if(this.adList == null){
            renderFail(MimoAdError.ERROR_2001.ERROR_CODE,MimoAdError.ERROR_2001.ERROR_MSG);
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 15), Base64DecryptUtils.decrypt(new byte[]{}, 251));
            return;
        }
        this.adList.setLaunchActivity(activity);
        // 保存缩放比例和广告容器
        this.bottomBarVisible = visibility;
        this.imageReady = container;
        
        // 在主线程创建广告视图并初始化
        resourceCache.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 185));
                    // 创建广告视图并设置监听器
                    width = new BannerAdView(context);
                    width.setViewListener(AdResponse.this);
                    width.setAdInfo(adInfo);
                } catch (Exception e2) {
                    // 处理创建广告视图失败的情况
                    Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 241), e2);
                    // A failure while building the view is reported as error 3000 through
                    // onDismiss. adList is non-null here because of the earlier check.
                    onDismiss();
                }
            }
        });
    }
    
    /**
     * 显示广告信息
     */
    public void showAd(BaseAdInfo adInfo) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 61));
        
        // All three values must be present, which means load ran and its posted task finished.
        // Otherwise the call is only logged and dropped.
        if (imageReady == null || adInfo == null || this.width == null) {
            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 216) + (imageReady == null) + Base64DecryptUtils.decrypt(new byte[]{}, 136) + (adInfo == null) + HexDecryptUtils.decrypt(new byte[]{}, 73) + (width == null));
            return;
        }

        // 解析并显示广告信息
        resourceCache.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Setting slide mode before the new view reports shown makes showBanner
                    // animate it in instead of replacing the old view directly.
                    AdResponse.this.templateType = true;
                    BannerAdView bannerView = new BannerAdView(context);
                    bannerView.setViewListener(AdResponse.this);
                    bannerView.setAdInfo(adInfo);
                    // width is not switched here. animateIn moves it to the new view when the
                    // slide ends or is cancelled.
                    adList = adInfo;
                } catch (Exception e2) {
                    // 处理创建广告视图失败的情况
                    Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 234), e2);
                    onDismiss();
                }
            }
        });
    }
    
    /**
     * 清理资源
     */
    public void destroy() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 174));
        // 清理展示任务
        if (animator != null) {
            // Removes a pending impression task so it cannot fire after teardown.
            resourceCache.removeCallbacks(animator);
        }
        
        // 清理视图
        if (imageReady != null) {
            imageReady.removeAllViews();
        }
        // The listener is not cleared here. onSkip notifies dismissal before calling destroy for
        // that reason.
        adViews.release();
        width = null;
    }

    /**
     * 暂停广告
     */
    @Override
    public void onPause() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 18));
        // 移除广告展示任务
        if(animator != null){
            resourceCache.removeCallbacks(animator);
        }
    }

    /**
     * 恢复广告
     */
    @Override
    public void onResume() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 137));
        // 重新开始广告展示任务
        if(animator != null){
            // Removing before posting keeps at most one copy of the runnable queued when resume
            // fires repeatedly.
            resourceCache.removeCallbacks(animator);
            resourceCache.post(animator);
        }
    }

    @Override
    public void onBannerShown(BannerAdView bannerView) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 14));
        // Reads adList without a null check, so this relies on load having stored a non-null ad.
        AnalyticsReporter.reportAdEvent(adList.getUpId(), adList, Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 123), instance, "");
        
        // 显示广告动画
        if (imageReady != null) {
            // showBanner empties the container before adding the view, so any checker found below
            // must have been added later.
            showBanner(bannerView);
            // 移除旧的检测视图
            loadedScreenshots = findTypeChecker(imageReady);
            if (loadedScreenshots != null) {
                // Removing an old checker keeps only one visibility checker attached to the
                // container.
                imageReady.removeView(loadedScreenshots);
            }
            // 重新注册可见性检测器并设置广告生命周期监听
            loadedScreenshots = new AdTypeChecker(imageReady);
            animator = new ShowRunnable(resourceCache, imageReady, new ShowRunnable.ShowCallback() {
                @Override
                public void onAdShow() {
                    reportView();
                }
            });
            loadedScreenshots.setOnShownListener(this);
            imageReady.addView(loadedScreenshots);
        }
        // 通知广告加载成功
        if (currentTimeSeconds != null) {
            // Success is reported even when the container is null and nothing was placed.
            currentTimeSeconds.onRenderSuccess();
        }
    }
    
    @Override
    public void onBannerClick(View targetView, TouchInfo contextInfo) {
        // 获取点击区域和检查点击限制
        ClickAreaType clickArea = ResourceCache.getClickAreaType(targetView);
        // Clicks refused by the click handler for this area are neither tracked nor passed to the
        // listener.
        if (!adViews.canClick(adList, clickArea)) {
            return;
        }
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 184));
        
        // 埋点 AD_CLICK
        pendingRequests.track(AdEvent.CLICK, adList, contextInfo);

        // 记录点击
        adViews.recordClick(adList, clickArea);
        
        // 通知点击
        notifyAdClick();
    }
    

    @Override
    public void onSkip() {
        // 用户主动关闭广告
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        // 埋点 AD_CLOSE
        pendingRequests.track(AdEvent.CLOSE, adList, null);
        
        // 通知广告关闭
        notifyAdDismiss();
        // 清理资源
        destroy();
    }

    @Override
    public void onDismiss() {
        Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 120));
        // 埋点广告请求状态
        AnalyticsReporter.reportAdEvent(adList.getUpId(), adList, Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 161), instance, Base64DecryptUtils.decrypt(new byte[]{}, 37));

        if (currentTimeSeconds != null) {
            // Unlike renderFail, this keeps the listener, so repeated dismiss callbacks each reach
            // it.
            currentTimeSeconds.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE,MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * 通知广告展示
     */
    public final void reportView() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 38));
        
        // 上报广告展示
        pendingRequests.track(AdEvent.VIEW, adList);
        
        // 通知监听器
        if (currentTimeSeconds != null) {
            currentTimeSeconds.onAdShow();
        }
    }
    
    /**
     * 通知广告被点击
     */
    public final void notifyAdClick() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 6));
        
        if (currentTimeSeconds != null) {
            currentTimeSeconds.onAdClick();
        }
    }
    
    /**
     * 通知广告被关闭
     */
    public final void notifyAdDismiss() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 208));
        
        if (currentTimeSeconds != null) {
            currentTimeSeconds.onAdDismiss();
            // Clearing the listener makes a second call a no-op and stops later failure callbacks
            // after a close.
            currentTimeSeconds = null;
        }
    }
    
    /**
     * 通知广告加载失败
     */
    public final void renderFail(int code, String msg) {
        // 通知加载失败
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 182) + code + Base64DecryptUtils.decrypt(new byte[]{}, 25) + msg;
        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 251), message);
        if (currentTimeSeconds != null) {
            currentTimeSeconds.onRenderFail(code, msg);
            // Only the first failure reaches the listener, because the reference is dropped
            // afterwards.
            currentTimeSeconds = null;
        }
    }
    
    /**
     * 显示横幅广告动画
     */
    public final void showBanner(BannerAdView align) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 175));
        
        // 如果有旧布局，先过渡
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // In direct mode the new view simply replaces the container's children. In slide mode it
        // starts one screen width to the right and animateIn brings it to zero.
        if(!templateType){
            imageReady.removeAllViews();
            imageReady.addView(align, layoutParams);
        }else{
            align.setTranslationX(DeviceUtils.getScreenWidth(context));
            imageReady.removeAllViews();
            imageReady.addView(align, layoutParams);
            // 临时移动旧布局
            animateIn(align);
        }
        // Both checks use the original value. For example, -0.2 becomes 0.01 and 1.5 becomes 1,
        // while 0 and 0.6 are kept as they are.
        BigDecimal decimal = BigDecimal.valueOf(bottomBarVisible);
        BigDecimal a = BigDecimal.valueOf(0);
        BigDecimal b = BigDecimal.valueOf(1);
        if(decimal.compareTo(a) < 0){
            bottomBarVisible = 0.01f;
        }
        if(decimal.compareTo(b) > 0){
            bottomBarVisible = 1;
        }
        // The scale is applied only if the view exposes a root. Otherwise the clamped value is
        // stored but not used.
        if(align.getBannerRoot() != null){
            align.getBannerRoot().setScaleX(bottomBarVisible);
            align.getBannerRoot().setScaleY(bottomBarVisible);
        }

    }

    /**
     * 执行滑入/滑出动画
     */
    public final void animateIn(final BannerAdView newAlign) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 225));
        
        // Without a current view there is nothing to slide out, and the new view keeps the offset
        // set in showBanner.
        if (width == null) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 14));
            return;
        }

        // 计算滑动距离（向左滑出）
        int moveDistance = DeviceUtils.getScreenWidth(context);

        // 旧布局：当前位置 -> 向左移 moveDistance
        ObjectAnimator animator = ObjectAnimator.ofFloat(width, HexDecryptUtils.decrypt(new byte[]{}, 142), width.getTranslationX(), -moveDistance);

        // 新布局：+移动量 -> 0
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(newAlign, Base64DecryptUtils.decrypt(new byte[]{}, 67), moveDistance, 0);

        // 同时启动动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled slide still adopts the new view, but it does not release the old
                // one.
                width = newAlign;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The old view is released only when the slide completes, and then the new view
                // becomes the current one.
                if (width != null) {
                    width.release();
                }
                width = newAlign;
            }
        });
        animatorSet.start();
    }

    public ViewGroup getContainer() {
        return imageReady;
    }

    /**
     * Returns the first direct child that is an AdTypeChecker, or null when the container has
     * none. Nested views are not searched.
     */
    public AdTypeChecker findTypeChecker(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = container.getChildAt(i);
            if (childAt instanceof AdTypeChecker) {
                return (AdTypeChecker) childAt;
            }
        }
        return null;
    }
    
}
