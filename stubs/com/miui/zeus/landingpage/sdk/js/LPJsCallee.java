/* Stand-in for the landing-page SDK's JavaScript callee (it can't be had here): a download start does nothing more. */
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

public class LPJsCallee {

    protected final Context context;
    protected final WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void downloadStart(String url) {
    }
}
