package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.ex.yhxydwsj.mi.MainActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.template.web.TemplateWebView;
import renbezo.runtime.support.internal.core.ads.web.TemplateJsInterface;

/** The ad formats, from the started app, with ads built from JSON and their assets served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    private MainActivity host;
    private FrameLayout container;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void start() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
        Tracker.tracked.clear();
    }

    private static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> trackedTypes(int count) throws InterruptedException {
        for (int i = 0; i < 250 && Tracker.tracked.size() < count; i++) {
            Thread.sleep(20);
        }
        List<String> types = new ArrayList<>();
        for (Object action : Tracker.tracked.toArray()) {
            types.add(((AdAction) action).type);
        }
        return types;
    }

    @Test
    public void templateIsLoadedIntoTheWebViewAndItsCloseReachesTheListener() throws Exception {
        TemplateAd templateAd = new TemplateAd();
        templateAd.load("tpl-1", new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                calls.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                calls.add("failed " + errorCode);
            }
        });
        waitFor(1);
        // the live request stops at the hidden ad server address; the loader then gets its ad as the answer would give it
        assertEquals("failed " + MimoAdError.ERROR_3000.ERROR_CODE, calls.get(0));
        templateAd.loader.onInfoLoaded(ad("{\"id\":7,\"upId\":\"tpl-1\",\"h5Template\":\"<html><body>ad</body></html>\","
                + "\"viewMonitorUrls\":[\"http://127.0.0.1/view\"]}"));
        templateAd.show(container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                calls.add("show");
            }

            @Override
            public void onAdClick() {
                calls.add("click");
            }

            @Override
            public void onAdDismissed() {
                calls.add("dismissed");
            }

            @Override
            public void onAdRenderFailed(int errorCode, String errorMessage) {
                calls.add("render failed " + errorCode);
            }
        });
        TemplateWebView view = (TemplateWebView) container.getChildAt(0);
        assertEquals("<html><body>ad</body></html>", shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
        TemplateJsInterface bridge = (TemplateJsInterface) shadowOf(view.webView).getJavascriptInterface("");
        bridge.onClose();
        waitFor(4);
        assertEquals("[failed 3000, loaded, show, dismissed]", calls.toString());
        assertEquals(0, container.getChildCount());
        assertTrue(trackedTypes(2).containsAll(java.util.Arrays.asList("VIEW", "CLOSE")));
    }
}
