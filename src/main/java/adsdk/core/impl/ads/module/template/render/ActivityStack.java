/*
 * Renders an HTML template ad inside a container supplied by the caller. showAd stores the ad,
 * container and listener in fields. It then builds a TemplateWebView on the UI thread, loads the
 * ad's H5 template into it and attaches it. The web view's callbacks, built by createWebListener,
 * gate and record clicks through ClickHandler and track events through AdEventTracker. They also
 * remove the view on close and open privacy or permission pages in WebViewActivity. The callbacks,
 * reportEvent and openWebView read fields that showAd fills, so showAd must run before any of
 * them.
 */
package adsdk.core.impl.ads.module.template.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.template.web.TemplateWebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.impl.ads.module.click.ClickHandler;
import adsdk.core.impl.ads.module.utils.ActivityUtils;
import adsdk.core.impl.ads.module.utils.ThreadUtils;
import adsdk.core.internal.base.impl.common.AdInfoRegistry;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;

public class ActivityStack {

    /**
     * The ad last passed to showAd, read by the web callbacks, openWebView, onAdShown and
     * onRenderError.
     */
    public BaseAdInfo deferredInitDone;
    /**
     * The container last passed to showAd; openWebView looks up the hosting Activity from it.
     */
    public ViewGroup downloadCallback;
    public TemplateWebView webView;
    public AdEventTracker<BaseAdInfo> loadListener;
    public ClickHandler<BaseAdInfo> interval;
    /**
     * Holds System.currentTimeMillis() taken in showAd, passed to AnalyticsReporter on both show
     * and render failure.
     */
    public long currentTimeSeconds;
    public TemplateAd.TemplateAdInteractionListener application;

    /**
     * The tracker is built first because ClickHandler takes it as a constructor argument.
     */
    public ActivityStack() {
        Context context = AppConfig.getContext();
        loadListener = new AdEventTracker<BaseAdInfo>(context, Base64DecryptUtils.decrypt(new byte[]{}, 236));
        interval = new ClickHandler<BaseAdInfo>(context, loadListener);
    }

    /**
     * The null checks let destroy run even if showAd was never called.
     */
    public void destroy() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 255));
        if (interval != null) {
            interval.release();
        }
        if (downloadCallback != null) {
            downloadCallback.removeAllViews();
        }
    }

    public void showAd(final BaseAdInfo realBaseAd, final ViewGroup adContainer, final TemplateAd.TemplateAdInteractionListener listener) {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 98));
        // The timestamp is taken before the hop to the UI thread, so it marks the showAd call
        // rather than the moment the view is attached.
        currentTimeSeconds = System.currentTimeMillis();
        downloadCallback = adContainer;
        deferredInitDone = realBaseAd;
        application = listener;
        // All view work runs on the UI thread; any exception inside is reported to the listener as
        // ERROR_3001, separate from the ERROR_3008 validation failures below.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears whatever an earlier showAd left in the container; a null container
                    // throws here and ends in the ERROR_3001 path.
                    downloadCallback.removeAllViews();

                    // The web view is created before the ad is checked, so the webView field is
                    // replaced even when rendering fails.
                    webView = new TemplateWebView(AppConfig.getContext());

                    if (realBaseAd == null) {
                        Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 209));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    // Stores the current top activity on the ad before rendering.
                    realBaseAd.setLaunchActivity(app.util.base.core.activity.ActivityStack.getInstance().getTopActivity());
                    String template = realBaseAd.getH5Template();
                    if (TextUtils.isEmpty(template)) {
                        Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 126));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The listener is attached before the HTML loads.
                    webView.setTemplateUIControllerAdListener(createWebListener());
                    webView.loadHtml(realBaseAd.getH5Template());

                    // onAdShown runs only after the view is in the container.
                    downloadCallback.addView(webView);
                    onAdShown();
                } catch (Exception e) {
                    Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 171), e);
                    if (application != null) {
                        TemplateAd.TemplateAdInteractionListener templateAdInteractionListener = application;
                        MimoAdError error = MimoAdError.ERROR_3001;
                        templateAdInteractionListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh callback object each call; it reads the current fields, not values captured
     * at creation.
     */
    public final InitCallback createWebListener() {
        return new InitCallback() {
            @Override
            public void onClick(String reason) {
                // The reason string from the template is mapped to a click area. The click is
                // dropped unless ClickHandler allows that area for this ad.
                final ClickAreaType areaType = ClickAreaType.typeOf(reason);
                if (!interval.canClick(deferredInitDone, areaType)) {
                    return;
                }

                // The click is recorded before it is reported, so ClickHandler sees it on the next
                // canClick check.
                interval.recordClick(deferredInitDone, areaType);

                reportEvent(AdEvent.CLICK);

                if (application != null) {
                    application.onAdClick();
                }
            }

            @Override
            public void onClose() {
                // Removal runs on the UI thread, while onAdDismissed below is called on the
                // calling thread, so the listener may hear of the dismissal before the view is
                // gone.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadCallback.removeView(webView);
                        webView = null;
                        reportEvent(AdEvent.CLOSE);
                    }
                });

                if (application != null) {
                    application.onAdDismissed();
                }
            }

            @Override
            public void onPrivacy() {
                // Opens the ad's privacy URL; an empty URL does nothing.
                openWebView(deferredInitDone.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                // Opens the ad's permission URL; an empty URL does nothing.
                openWebView(deferredInitDone.getAppPermission());
            }
        };
    }

    /**
     * CLICK events also carry the web view's view-event info, so they need webView to be non-null;
     * other events send only the ad.
     */
    public final void reportEvent(AdEvent event) {
        if (loadListener == null) {
            return;
        }
        if (event == AdEvent.CLICK) {
            loadListener.track(event, deferredInitDone, webView.getViewEventInfo());
        } else {
            loadListener.track(event, deferredInitDone);
        }
    }

    /**
     * Returns silently on an empty URL, on no container, or when no Activity is found or it is
     * invalid. Exceptions are logged, not thrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (downloadCallback == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(downloadCallback);
            if (activity == null) {
                return;
            }
            if (ActivityUtils.isInvalid(activity)) {
                return;
            }

            // The ad is registered under its id, and the same id goes into the intent as an extra.
            AdInfoRegistry.register(deferredInitDone.getId(), deferredInitDone);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets the start succeed whatever task the found Activity is in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 220), deferredInitDone.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 198), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 244));
            activity.startActivity(intent);

            Logger4.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 240));
        } catch (Exception e) {
            Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 74), e);
        }
    }

    /**
     * Reports the VIEW event to the tracker and a show event to AnalyticsReporter, both stamped
     * with the showAd time, then notifies the listener.
     */
    public final void onAdShown() {
        final String msg = HexDecryptUtils.decrypt(new byte[]{}, 26);
        Logger4.logError(msg, HexDecryptUtils.decrypt(new byte[]{}, 6));

        reportEvent(AdEvent.VIEW);
        AnalyticsReporter.reportAdEvent(deferredInitDone.getUpId(), deferredInitDone, Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 85), currentTimeSeconds, "");

        if (application != null) {
            application.onAdShow();
        }
    }

    /**
     * Builds a log message from the error code and message, reports the failure to
     * AnalyticsReporter, then passes the same code and message to onAdRenderFailed.
     */
    public final void onRenderError(MimoAdError error) {
        final String msg = Base64DecryptUtils.decrypt(new byte[]{}, 35) + error.ERROR_CODE + HexDecryptUtils.decrypt(new byte[]{}, 12) + error.ERROR_MSG;
        Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 235), msg);
        AnalyticsReporter.reportAdEvent(deferredInitDone.getUpId(), deferredInitDone, Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 9), currentTimeSeconds, HexDecryptUtils.decrypt(new byte[]{}, 3));
        if (application != null) {
            application.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    // Callbacks raised by the template web view.
    public interface InitCallback {
        /**
         * The reason is a string that ClickAreaType.typeOf maps to a click area.
         */
        void onClick(String reason);

        void onClose();

        void onPrivacy();

        void onPermission();
    }
}
