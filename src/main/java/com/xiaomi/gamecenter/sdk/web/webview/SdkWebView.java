package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

/** The SDK's web page view: a WebView with its own history of pages, and a back key that the page may take over. */
public class SdkWebView extends FrameLayout {

    public final HistoryCache historyCache = new HistoryCache();
    private final WebView webView;
    private volatile boolean nativeBackEnabled = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "MiGameSdk");
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView);
    }

    public static boolean isNativeBackEnabled(SdkWebView view) {
        return view.nativeBackEnabled;
    }

    /** Called by the page: false hands the back key to the page, true gives it back. */
    @JavascriptInterface
    public void setNativeBackEnabled(boolean enabled) {
        nativeBackEnabled = enabled;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Opens a page and remembers the one it leaves. */
    public void loadUrl(String url) {
        historyCache.add(webView.getUrl());
        webView.loadUrl(url);
    }

    public void loadHistoryUrl(String url) {
        webView.loadUrl(url);
    }

    /** Runs the page's back handler, a script function of the given name. */
    public void dispatchBackToPage(String function) {
        webView.loadUrl("javascript:" + function + "()");
    }

    /** The pages left, latest first. */
    public static class HistoryCache {
        private final ArrayDeque<String> urls = new ArrayDeque<>();

        void add(String url) {
            if (url != null) {
                urls.push(url);
            }
        }

        public String gobackHistory() {
            return urls.poll();
        }
    }
}
