/*
 * A landing-page JavaScript callee that adds download reporting to the base class. When the page
 * starts a download, it runs the inherited handling and then passes a copy of the ad info, stamped
 * with the start time, to ActivityUtils.
 */
package adsdk.core.lib.internal.impl.display.js;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.core.core.core.download.ActivityUtils;

public class DownloadJsCallee extends LPJsCallee {
    public BaseAdInfo adInfo;

    public DownloadJsCallee(Context context, WebView webView, BaseAdInfo info) {
        super(context, webView);
        adInfo = info;
    }

    @Override
    public void downloadStart(final String url) {
        super.downloadStart(url);
        // The start time is set on the object returned by cloneByJson, not on adInfo itself. If
        // adInfo is null, reportDownload receives null.
        BaseAdInfo clonedInfo = cloneInfo(adInfo);
        if (clonedInfo != null)
            clonedInfo.setDownloadStartTime(System.currentTimeMillis());
        ActivityUtils.getInstance().reportDownload(clonedInfo);
    }

    public final BaseAdInfo cloneInfo(BaseAdInfo info) {
        return info == null ? null : info.cloneByJson();
    }
}
