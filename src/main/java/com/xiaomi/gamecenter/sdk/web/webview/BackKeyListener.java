/*
 * Handles hardware Back presses for an SdkWebView by trying three routes in order: handling by the
 * page, the webview's own history cache, then the inner WebView's back stack. Returning true
 * consumes the press, while false lets the host process Back normally.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapping view whose native-back flag, history cache and inner WebView drive each
     * decision below.
     */
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy
                .a(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019,
                        new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.a) {
            return ((Boolean) proxy.b).booleanValue();
        }
        // Filtering on ACTION_DOWN keeps one press from being handled twice, because the key-up
        // event also reaches this listener.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // When native back is disabled, the press is always consumed and forwarded to the page,
        // and neither history is touched.
        if (!SdkWebView.isNativeBackEnabled(this.webView)) {
            //h5调用h5的返回逻辑
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 28));
            this.webView.dispatchBackToPage(HexDecryptUtils.decrypt(new byte[]{}, 132));
            return true;
        }

        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 132));
        Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 203));
        // The history cache is checked before the WebView's own back stack. A null or empty URL
        // falls through to canGoBack.
        final String historyUrl = this.webView.historyCache.gobackHistory();
        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 255) + historyUrl);
        if (!TextUtils.isEmpty(historyUrl)) {
            //如果存在则返回为之前的链接，Activity不返回
            this.webView.loadHistoryUrl(historyUrl);
            return true;
        }

        //否则交给WebView自身后退
        if (this.webView.getWebView().canGoBack()) {
            this.webView.getWebView().goBack();
            return true;
        }

        // Nothing is left to go back to, so the press is not consumed and the host handles it.
        return false;
    }
}
