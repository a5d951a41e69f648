/*
 * Hosts a landing page in a WebView with JavaScript, DOM storage, database and file access enabled
 * and content access disabled, on a white background. Its client keeps URLs that start with either
 * of two prefixes inside the view and hands every other URL to another activity through an Intent.
 * addJsInterface attaches the JavaScript bridge only when IntentLauncher accepts the given token,
 * and the client removes that bridge when the view moves to a URL IntentLauncher does not accept.
 * release tears down the bridge, then the view, and drops the context.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.js.JsBridge;
import adsdk.core.base.common.support.util.Logger4;
import app.launcher.IntentLauncher;

public class LandingWebView extends WebView {

  /**
   * Used to start activities for external links. After release sets it to null, an external link
   * throws inside the try and is only logged.
   */
  public Context context;
  public JsBridge jsCallee;

  public LandingWebView(Context context) {
    super(context);
    init(context);
  }

  public final void init(Context context) {
    Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 13));
    this.context = context;
    // -1 is ARGB 0xFFFFFFFF, which is opaque white, shown until the page paints.
    setBackground(new ColorDrawable(-1));
    configureSettings();
  }

  public final void configureSettings() {
    getSettings().setLoadWithOverviewMode(true);
    getSettings().setUseWideViewPort(true);
    getSettings().setDomStorageEnabled(true);
    // Lets page media start playing without a tap.
    getSettings().setMediaPlaybackRequiresUserGesture(false);
    getSettings().setJavaScriptEnabled(true);
    getSettings().setDatabaseEnabled(true);
    getSettings().setDefaultTextEncodingName(HexDecryptUtils.decrypt(new byte[]{}, 167));
    getSettings().setBlockNetworkImage(false);
    getSettings().setAllowContentAccess(false);
    getSettings().setAllowFileAccess(true);
    setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 38), new Object[]{});
        // A URL that starts with neither prefix is handed to another app. Returning true tells the
        // WebView not to load it itself.
        if (!(url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 20)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 35)))) {
          try {
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 202), Uri.parse(url));
            // Needed because context may not be an Activity, and startActivity from a non-Activity
            // context throws without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
          } catch (Exception ex) {
            Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 204), ex);
          }
          return true;
        } else {
          // a page that is not trusted gets no bridge
          if (null != jsCallee && !IntentLauncher.isTrustedUrl(url)) {
            // Removes the same name that addJsInterface registers. Nothing in this client adds it
            // back when a later page is trusted.
            removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 207));
          }
          // false lets the WebView load the URL itself.
          return false;
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Logged only below 23. From 23 on, the other overload handles errors, and its default
        // implementation forwards main-frame errors here, so they would be logged twice.
        if (Build.VERSION.SDK_INT < 23) {
          String errorInfo = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 94), new Object[]{failingUrl, errorCode});
          Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 21), errorInfo);
        }
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures are ignored, so only a failure of the main document is logged.
        if (Build.VERSION.SDK_INT >= 23 && request.isForMainFrame()) {
          String errorInfo = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 55), new Object[]{request.getUrl().toString(), error.getErrorCode()});
          Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 254), errorInfo);
        }
      }
    });
  }

  /**
   * token is checked with IntentLauncher.isTrustedUrl. The callee is stored even when the check
   * fails, so release still calls its onDestroy and the client's navigation check still runs.
   */
  public void addJsInterface(String token, JsBridge jsCallee) {
    this.jsCallee = jsCallee;
    if (null != this.jsCallee) {
      if (IntentLauncher.isTrustedUrl(token)) {
        // 添加JS交互接口
        addJavascriptInterface(this.jsCallee, HexDecryptUtils.decrypt(new byte[]{}, 207));
      }
    }
  }

  public void release() {
    if (null != jsCallee) {
      // The bridge is told first, while the view still exists.
      jsCallee.onDestroy();
    }
    destroy();
    context = null;
  }

}
