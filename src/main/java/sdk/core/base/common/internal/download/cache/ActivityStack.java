/*
 * Subclasses implement onFinished, while notifyFinished and notifyDownloadFailed pass a URL's
 * outcome or error code on to the ActivityUtils set through setAdInfo.
 */
package sdk.core.base.common.internal.download.cache;

import adsdk.internal.common.base.core.cache.resource.ActivityUtils;

/**
 * Base class that forwards download results to the attached listener, if any.
 */
public abstract class ActivityStack {
    /**
     * Can be assigned directly as well as through setAdInfo; while it is null, both notify methods
     * do nothing.
     */
    public ActivityUtils adInfo;

    public abstract void onFinished(String url, String path,
                                    boolean success, boolean notify);

    public void notifyFinished(String url, boolean success) {
        if (adInfo != null) {
            adInfo.onResult(url, success);
        }
    }

    public void setAdInfo(ActivityUtils info) {
        adInfo = info;
    }

    public void notifyDownloadFailed(String url, int errorCode) {
        if (adInfo != null) {
            adInfo.onDownloadFailed(url, errorCode);
        }
    }
}
