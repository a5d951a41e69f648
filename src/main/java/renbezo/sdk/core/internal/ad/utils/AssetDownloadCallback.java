package renbezo.sdk.core.internal.ad.utils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** Ad rules of the interstitial overlay. */
public final class AssetDownloadCallback {

    private AssetDownloadCallback() {
    }

    /** An ad without a video has no video timer: no countdown, no skip, no player to release. */
    public static boolean isTimerDisabled(BaseAdInfo info) {
        return info != null && !info.isVideoAd();
    }
}
