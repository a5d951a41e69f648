/*
 * Full-size WebView container that shows HTML ad templates with a JavaScript bridge. The WebView
 * is built in the constructor with JavaScript on, file access off and a transparent background.
 * Each loadHtml call swaps in a fresh TemplateJsInterface bound to the current adListener, then
 * loads the markup. Detaching from the window destroys the WebView, so an instance is single-use.
 */
package ad.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import adsdk.core.impl.ads.module.template.render.ActivityStack;
import renbezo.runtime.support.internal.core.ads.web.TemplateJsInterface;

public class TemplateWebView extends EventRecordFrameLayout {
    /**
     * Setting any WebViewClient keeps page navigation inside this WebView instead of handing URLs
     * to an external browser.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };
    public WebView webView;
    /**
     * Read when loadHtml runs, so it must be set before that call; later changes do not reach a
     * bridge already added.
     */
    public ActivityStack.InitCallback adListener;

    public TemplateWebView(Context context) {
        super(context);
        setupWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(Context context) {
        // The application context keeps the WebView from holding a reference to the Activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty markup is ignored and the current page stays.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Removing the bridge names first means repeated loadHtml calls never stack duplicate
        // interfaces.
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 173));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 64));
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        TemplateJsInterface doneUtils = new TemplateJsInterface(adListener);
        webView.addJavascriptInterface(doneUtils, Base64DecryptUtils.decrypt(new byte[]{}, 177));
        // A null base URL gives the markup no origin for relative links.
        webView.loadDataWithBaseURL(null,html,HexDecryptUtils.decrypt(new byte[]{}, 87),Base64DecryptUtils.decrypt(new byte[]{}, 189), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches the WebView from this layout before destroying it.
        removeAllViews();
        // 释放 WebView 资源
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // webView is null from here on, so this view cannot load HTML again.
            webView = null;
        }
    }

    /**
     * Must be called before loadHtml for the bridge to receive this callback.
     */
    public void setTemplateUIControllerAdListener(ActivityStack.InitCallback adListener) {
        this.adListener = adListener;
    }
}
