/*
 * Only canClick looks at the released flag that release sets, so callers ask canClick before
 * recordClick. recordClick picks the context, then tries the deep link, the installed app and the
 * landing page in that order. It stops at the first target that opens.
 */
package adsdk.core.impl.ads.module.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.core.internal.base.impl.common.AdInfoRegistry;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;

/**
 * Acts on a click on an ad: opens its deep link, else launches its app when installed, else shows its landing
 * page in {@link WebViewActivity}. The renderers send the click event themselves.
 */
public class ClickHandler<T extends BaseAdInfo> {

    private static final String TAG = "ClickHandler";

    public Context context;
    public AdEventTracker<T> tracker;
    private boolean released;

    public ClickHandler(Context context, AdEventTracker<T> tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    /** A click counts when it lands on a known area of a shown ad. */
    public boolean canClick(T info, ClickAreaType area) {
        return !released && info != null && area != null;
    }

    public void recordClick(T info, ClickAreaType area) {
        // The ad's launch activity is preferred. Otherwise the stored context is used, and start
        // gives it FLAG_ACTIVITY_NEW_TASK.
        Context from = info.getLaunchActivity() != null ? info.getLaunchActivity() : context;
        Logger4.logInfo(TAG, "click on " + area);
        // The deep link counts only if startActivity succeeds. A failure falls through to the app
        // launch.
        if (!TextUtils.isEmpty(info.getDeeplink())
                && start(from, new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDeeplink())))) {
            return;
        }
        if (!TextUtils.isEmpty(info.getPackageName()) && DeviceUtils.launchApp(from, info.getPackageName())) {
            return;
        }
        if (!TextUtils.isEmpty(info.getLandingPageUrl())) {
            // The ad is registered before the web screen starts, so that screen can find it by the
            // id passed as an extra.
            AdInfoRegistry.register(info.getId(), info);
            start(from, new Intent(from, WebViewActivity.class).putExtra(WebViewActivity.KEY_AD_ID, info.getId())
                    .putExtra(WebViewActivity.KEY_URL, info.getLandingPageUrl()));
        }
    }

    public void release() {
        released = true;
    }

    private static boolean start(Context from, Intent intent) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            from.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger4.logWarning(TAG, "cannot open " + intent, e);
            return false;
        }
    }
}
