package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;

/** The float window's hold on the game's context, and the SDK's web pages that open over it. */
public final class FloatContextUtils {

    private FloatContextUtils() {
    }

    /** Opens the SDK web page at the path, with the query, in a full-screen dialog over the activity. */
    public static void a(Activity activity, String path, String query) {
        if (!isContextValid(activity)) {
            return;
        }
        SdkWebView webView = new SdkWebView(activity);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.show();
        webView.loadUrl(HyUtils.urlPrefix + path + query);
    }

    /** An activity that is finishing or gone can carry no view. */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
