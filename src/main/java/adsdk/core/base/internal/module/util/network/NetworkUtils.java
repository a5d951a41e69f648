package adsdk.core.base.internal.module.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The device's connection as the ad requests see it. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** Whether the active connection is of the given {@link ConnectivityManager} type. */
    public static boolean isNetworkType(Context context, int type) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == type;
    }
}
