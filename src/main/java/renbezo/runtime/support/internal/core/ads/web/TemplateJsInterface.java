/*
 * Exposes four @JavascriptInterface methods to an H5 template's script. Each one wraps its call in
 * a Runnable given to ThreadUtils.post, and that Runnable calls the matching
 * ActivityStack.InitCallback method on the listener. WebView invokes these methods on its own
 * bridge thread, not the UI thread, so the work is handed off rather than run there.
 */
package renbezo.runtime.support.internal.core.ads.web;

import android.webkit.JavascriptInterface;

import adsdk.core.impl.ads.module.template.render.ActivityStack;
import adsdk.core.impl.ads.module.utils.ThreadUtils;

/** The bridge that the H5 template's script calls; each call is handed to the renderer on the main thread. */
public class TemplateJsInterface {

    /**
     * Set once at construction and read by every posted Runnable.
     */
    public final ActivityStack.InitCallback listener;

    public TemplateJsInterface(ActivityStack.InitCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onClick(final String area) {
        // area is final so the posted Runnable can still read it after onClick has returned.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listener.onClick(area);
            }
        });
    }

    @JavascriptInterface
    public void onClose() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listener.onClose();
            }
        });
    }

    @JavascriptInterface
    public void onPrivacy() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrivacy();
            }
        });
    }

    @JavascriptInterface
    public void onPermission() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listener.onPermission();
            }
        });
    }
}
