package app.core.core.core.core.util;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** What an ad's creatives call for. */
public final class AdInfoUtils {

    private AdInfoUtils() {
    }

    /** A video ad shows its video's last frame once the video ends. */
    public static boolean needsVideoFrame(BaseAdInfo adInfo) {
        return adInfo != null && adInfo.isVideoAd();
    }
}
