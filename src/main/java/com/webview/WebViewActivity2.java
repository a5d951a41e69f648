/*
 * Reads a url and a title from the starting intent, sets the title only when it is non-empty,
 * makes a new WebView the whole content view and loads the url into it, and destroys that view in
 * onDestroy.
 */
package com.webview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.lib.string.decrypt.HexDecryptUtils;

/** Shows the web page that {@code lib.core.util.util.web.ActivityStack.openWebView} hands over: its url and title. */
public class WebViewActivity2 extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extra names come from HexDecryptUtils.decrypt at run time, not from string literals
        // here.
        String url = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 107));
        String title = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 102));
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = new WebView(this);
        setContentView(webView);
        // Without a url the page stays blank, but the title is still applied.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
