/*
 * Drives a feed video ad from binding to teardown, holding the current ad info, host activity,
 * container and listener in shared fields. bindView inflates the layout and wires the video view,
 * then show stores the container and listener, registers activity lifecycle callbacks and posts a
 * PlaceholderStub on the main-thread handler that calls notifyShow when it fires. Clicks, closes
 * and video events from the view are reported through one AdEventTracker and passed on to the
 * listener. release, reached from closeAd or from destruction of the tracked activity, cancels the
 * pending stub and unregisters the callbacks.
 */
package adsdk.internal.shared.impl.core.feed.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.base.common.support.util.ResourceUtils2;
import adsdk.core.impl.ads.module.click.ClickHandler;
import adsdk.core.lib.internal.impl.display.PlaceholderStub;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;
import app.util.base.core.activity.ActivityStack;
import sdk.core.base.common.internal.utils.ResourceCache;

public class AdResponse {
    public ViewGroup queueRequest;
    public View imageReady;
    public Activity intent;
    public EventRecordFrameLayout lastResetTime;
    public FeedVideoView loadListener;
    public Handler pendingRequests;
    public BaseAdInfo downloadCallback;
    /**
     * Set once registration has been attempted and never cleared, so lifecycle callbacks are
     * registered at most once per instance, even after release.
     */
    public boolean pendingScreenshots = false;
    public PlaceholderStub loadedScreenshots;
    /**
     * Mute state, muted by default; kept here so createViews can apply a value set before the
     * video view exists.
     */
    public boolean instance = true;
    public Application.ActivityLifecycleCallbacks templateType;
    public FeedAd.FeedInteractionListener currentTimeSeconds;
    public AdEventTracker<BaseAdInfo> resourceCache;
    public ClickHandler<BaseAdInfo> adInfo;

    /**
     * The click handler shares the same event tracker, so clicks it records and events from
     * reportEvent go through one tracker; the handler is bound to the main looper so the posted
     * stub runs on the UI thread.
     */
    public AdResponse() {
        Context context = AppConfig.getContext();
        resourceCache = new AdEventTracker<>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 242));
        adInfo = new ClickHandler<>(context, resourceCache);
        pendingRequests = new Handler(Looper.getMainLooper());
    }

    /**
     * Static accessor used by the anonymous view listener; returns null when show was given no
     * listener, so callers must check.
     */
    public static FeedAd.FeedInteractionListener getInteractionListener(AdResponse response) {
        return response.currentTimeSeconds;
    }

    /**
     * 显示广告
     *
     * @param activity 活动
     * @param group 容器
     * @param info 广告信息
     * @param listener 监听器，可为null
     */
    public void show(Activity activity, ViewGroup group, BaseAdInfo info, FeedAd.FeedInteractionListener listener) {
        Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 136),
                info == null ? "" : info.getUpId());
        // The ad info must be stored before registerActivityCallbacks, which skips registration
        // for non-video ads, and the activity must be stored because registration reads its class
        // name.
        downloadCallback = info;
        intent = activity;
        queueRequest = group;
        currentTimeSeconds = listener;
        registerActivityCallbacks();
        // The stub keeps a reference to the handler and container and calls back into notifyShow;
        // the field lets release cancel it if it has not yet run.
        loadedScreenshots = new PlaceholderStub(pendingRequests, queueRequest, new PlaceholderStub.QuotaBucket() {
            @Override
            public void onAdShow() {
                notifyShow();
            }
        });
        pendingRequests.removeCallbacks(loadedScreenshots);
        pendingRequests.post(loadedScreenshots);
    }

    public final void reportEvent(AdEvent event) {
        Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 5), new Object[]{});
        // Only clicks carry the view event info, which comes from the frame created in
        // createViews, so a click report needs bindView to have run first.
        if (event == AdEvent.CLICK) {
            resourceCache.track(event, downloadCallback, lastResetTime.getViewEventInfo());
        } else {
            resourceCache.track(event, downloadCallback);
        }
    }

    public void setMute(boolean mute) {
        if (loadListener != null) {
            loadListener.setVideoMute(mute);
        }
        instance = mute;
    }

    /**
     * Reports the fixed 3001 error code and message to the listener, if one exists; the ad info is
     * not needed.
     */
    public final void renderFail() {
        Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 161));
        if (currentTimeSeconds != null) {
            MimoAdError error = MimoAdError.ERROR_3001;
            currentTimeSeconds.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * 注册页面生命周期监听，页面销毁时释放
     */
    public final void registerActivityCallbacks() {
        // The flag is set before the application null check, so a missing application still blocks
        // any later attempt.
        if (pendingScreenshots) {
            return;
        }
        // 仅在没有广告信息或为视频广告时注册
        if (downloadCallback != null && !downloadCallback.isVideoAd()) {
            return;
        }
        pendingScreenshots = true;
        Application application = AppConfig.getApplication();
        if (application == null) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 239));
            return;
        }
        // Matching uses the canonical class name, so any activity instance of the same class
        // triggers the callbacks, not only the one passed to show.
        final String activityName = intent.getClass().getCanonicalName();
        if (templateType == null) {
            templateType = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (loadListener != null && downloadCallback.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        loadListener.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (loadListener != null && downloadCallback.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        loadListener.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying a matching activity frees the ad automatically, and release also
                    // unregisters this callback.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(templateType);
    }

    /**
     * 取消注册监听，页面销毁后需要取消注册Application中的ActivityLifecycleCallbacks
     */
    public void unregisterActivityCallbacks() {
        Application application = AppConfig.getApplication();
        if (application == null) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 188));
            return;
        }
        // Clearing the field lets a later register build a fresh callback object, but the
        // pendingScreenshots flag still prevents it from registering again.
        if (templateType != null) {
            application.unregisterActivityLifecycleCallbacks(templateType);
            templateType = null;
        }
    }

    /**
     * Does not remove views from the container or clear the ad info; closeAd handles view removal
     * before calling here.
     */
    public void release() {
        if (adInfo != null) {
            adInfo.release();
        }
        if (loadedScreenshots != null) {
            pendingRequests.removeCallbacks(loadedScreenshots);
        }

        unregisterActivityCallbacks();
        intent = null;
    }

    public View bindView(BaseAdInfo info) {
        // A null info reports a render failure and returns null without touching the existing
        // views.
        if (info == null) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 27));
            renderFail();
            return null;
        }
        try {
            downloadCallback = info;
            // Records the activity at the top of the stack as the launch activity for later click
            // handling.
            downloadCallback.setLaunchActivity(ActivityStack.getInstance().getTopActivity());
            createViews();
            reportEvent(AdEvent.VIEW);
        } catch (Exception e) {
            // After a failure the method still returns imageReady, which may be a view inflated
            // before the exception or one left from an earlier bind.
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 52), e);
            renderFail();
        }
        return imageReady;
    }

    public final void createViews() {
        imageReady = ResourceCache.inflate(AppConfig.getContext(), ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
        lastResetTime = (EventRecordFrameLayout) ResourceCache.findView(imageReady, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 31)));
        loadListener = (FeedVideoView) ResourceCache.findView(imageReady, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 106)));
        // Mute is applied before the ad info is bound so the stored value takes effect from the
        // start.
        loadListener.setVideoMute(instance);
        loadListener.a(downloadCallback);
        loadListener.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                // Closing from the view runs the full closeAd teardown.
                closeAd();
            }

            @Override
            public void a(View view) {
                ClickAreaType type = ResourceCache.getClickAreaType(view);
                // The click handler decides from the ad and the area type whether this click
                // counts; rejected clicks are neither recorded, reported nor forwarded.
                if (!adInfo.canClick(downloadCallback, type)) {
                    return;
                }
                Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 34), Base64DecryptUtils.decrypt(new byte[]{}, 174));
                adInfo.recordClick(downloadCallback, type);
                reportEvent(AdEvent.CLICK);
                if (getInteractionListener(AdResponse.this) != null) {
                    getInteractionListener(AdResponse.this).onAdClick();
                }
            }

            @Override
            public void onVideoStart() {
                if (getInteractionListener(AdResponse.this) != null) {
                    getInteractionListener(AdResponse.this).onVideoStart();
                }
            }

            @Override
            public void onVideoResume() {
                if (getInteractionListener(AdResponse.this) != null) {
                    getInteractionListener(AdResponse.this).onVideoResume();
                }
            }

            @Override
            public void onVideoPause() {
                if (getInteractionListener(AdResponse.this) != null) {
                    getInteractionListener(AdResponse.this).onVideoPause();
                }
            }
        });
    }

    public final void closeAd() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 151));
        // The listener is told first, then the container is emptied, then CLOSE is reported while
        // the ad info is still set, and release runs last.
        if (currentTimeSeconds != null) {
            currentTimeSeconds.onAdClosed();
        }
        if (queueRequest != null) {
            queueRequest.removeAllViews();
        }
        reportEvent(AdEvent.CLOSE);
        release();
    }

    public final void notifyShow() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 85));
        if (currentTimeSeconds != null) {
            currentTimeSeconds.onAdShow();
        }
        // Runs from the posted stub after show; it reads the ad info's id without a null check, so
        // the ad info must be set by then.
        AnalyticsReporter.reportAdEvent(downloadCallback.getUpId(), downloadCallback, HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 222), System.currentTimeMillis(), "");
    }
}
