package sdk.core.base.base.util;

import app.common.util.system.support.Logger3;

/** Step events of the consent screen: each step is written to the app's log. */
public final class AssetDownloadCallback {

    private static final String TAG = "ConsentStep";

    private AssetDownloadCallback() {
    }

    public static void currentPosition(String step) {
        Logger3.log(TAG, step);
    }
}
