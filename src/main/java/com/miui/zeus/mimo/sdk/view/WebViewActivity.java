/*
 * Displays the URL from the launching intent in a full-screen WebView, and passes each download
 * the page starts to a DownloadJsCallee bound to the ad looked up by the intent's ad id. onCreate
 * builds and wires the WebView before loading the page. onBackPressed steps back through the page
 * history before leaving, and onDestroy releases the WebView.
 */
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.core.internal.base.impl.common.AdInfoRegistry;
import adsdk.core.lib.internal.impl.display.js.DownloadJsCallee;

/**
 * Shows an ad's web page (landing page, privacy policy, permission list). Downloads that the page starts are
 * recorded for the ad, so that its install can be matched.
 */
public class WebViewActivity extends Activity {

    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_URL = "url";
    private static final String TAG = "WebViewActivity";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(KEY_URL);
        // An absent or empty URL ends the activity at once and leaves webView null, which is why
        // onBackPressed and onDestroy check it for null.
        if (TextUtils.isEmpty(url)) {
            Logger4.logError(TAG, "no page to show");
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        final DownloadJsCallee callee = new DownloadJsCallee(this, webView,
                AdInfoRegistry.get(getIntent().getLongExtra(KEY_AD_ID, 0)));
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String disposition, String mimeType,
                                        long length) {
                // Only the download URL is forwarded; the user agent, disposition, MIME type and
                // length are dropped.
                callee.downloadStart(downloadUrl);
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
