package app.sdk.core.internal.common.util;

import android.content.Context;

import java.io.File;

/** Where the ad SDK keeps its files: a folder under the app's cache dir. */
public final class AdManager {

    private AdManager() {
    }

    public static String application(Context context, String name) {
        return new File(context.getCacheDir(), name).getPath();
    }
}
