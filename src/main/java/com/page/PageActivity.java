/*
 * Loads the url of the PlaceholderStub parcel from the launching intent into a full-screen
 * WebView. With no parcel, or a parcel with no url, the view stays blank.
 */
package com.page;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import lib.core.util.util.web.PlaceholderStub;

/** Shows the page that {@code lib.core.util.util.web.ActivityStack.openPage} hands over in its parcel. */
public class PageActivity extends Activity {

    public PlaceholderStub page;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra's key is produced at run time by Base64DecryptUtils.decrypt rather than
        // written out as a literal.
        page = getIntent().getParcelableExtra(Base64DecryptUtils.decrypt(new byte[]{}, 18));
        webView = new WebView(this);
        setContentView(webView);
        if (page != null && page.url != null) {
            webView.loadUrl(page.url);
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
