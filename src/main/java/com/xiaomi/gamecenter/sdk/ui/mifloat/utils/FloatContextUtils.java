package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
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

    /** The ball shows the player's latest state again. */
    public static void refreshFloatData(Context context) {
        if (isContextValid(context)) {
            MiFloatManager.getInstance().refreshFloatView();
        }
    }

    /** An activity that is finishing or gone, or a view's context that wraps one, can carry no view. */
    public static boolean isContextValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
