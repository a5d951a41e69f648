/*
 * Keeps one process-wide map from package name to the ad whose download began. reportDownload
 * fills it, and findAdInfo reads it. handleDownloadComplete takes the entry out, reports the
 * install with the time since the download started, and then shows a popup that offers to open the
 * app. A second report for the same package replaces the first one. Cancel on the popup only
 * closes it, while open closes it and launches the package.
 */
package adsdk.core.core.core.core.download;

import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.core.core.core.common.core.DeviceUtils;
import adsdk.mediation.internal.core.base.common.analytics.AnalyticsReporter;
import misadex.sdk.core.internal.activate.popup.AdResponse;
import misadex.sdk.core.internal.activate.popup.style.ImagePopup;
import misadex.sdk.core.internal.activate.popup.style.PlaceholderStub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ads whose app download started, by package, until the app is installed. */
public final class ActivityUtils {

    /**
     * The event name given to the analytics reporter when an install completes.
     */
    static final String EVENT_INSTALLED = "APP_INSTALL_SUCCESS";
    /**
     * The third value of the popup's data, 5000 ms.
     */
    static final long ACTIVATE_POPUP_MILLIS = 5000L;

    private static final ActivityUtils INSTANCE = new ActivityUtils();

    /**
     * The map is a ConcurrentHashMap, so threads can report and look up without a lock. It refuses
     * null keys and values.
     */
    private final Map<String, BaseAdInfo> pending = new ConcurrentHashMap<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void reportDownload(BaseAdInfo info) {
        // Ads without a package name are skipped, because the map is keyed by it.
        if (info != null && info.getPackageName() != null) {
            pending.put(info.getPackageName(), info);
        }
    }

    public BaseAdInfo findAdInfo(String packageName) {
        return pending.get(packageName);
    }

    /** The app of the ad was installed: the ad is settled, the install reported and the user asked to open it. */
    public void handleDownloadComplete(BaseAdInfo info, long installTime) {
        // The info must be non-null with a package name, because ConcurrentHashMap.remove throws
        // on a null key.
        pending.remove(info.getPackageName());
        // The last argument is the elapsed milliseconds. For example, a start of 1000 and an
        // installTime of 61000 give "60000".
        AnalyticsReporter.reportAdEvent(EVENT_INSTALLED, info, info.getUpId(), "1", info.getDownloadStartTime(),
                String.valueOf(installTime - info.getDownloadStartTime()));
        showActivatePopup(info);
    }

    /** The activate popup: with the app's image when the ad has one (style B), else the dialog (style A). */
    void showActivatePopup(final BaseAdInfo info) {
        final misadex.sdk.core.internal.activate.popup.style.ActivityStack popup =
                TextUtils.isEmpty(info.getIconUrl()) ? new PlaceholderStub() : new ImagePopup();
        popup.show(new AdResponse(info.getIconUrl(), info.getTemplateAppName(), ACTIVATE_POPUP_MILLIS),
                new misadex.sdk.core.internal.activate.popup.style.ActivityStack.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancelClick(View view) {
                        // The popup is final so that this listener can close it.
                        popup.dismiss();
                    }

                    @Override
                    public void onOpenClick(View view) {
                        popup.dismiss();
                        // The view's context launches the app, and launchApp's result is ignored
                        // here.
                        DeviceUtils.launchApp(view.getContext(), info.getPackageName());
                    }
                });
    }
}
