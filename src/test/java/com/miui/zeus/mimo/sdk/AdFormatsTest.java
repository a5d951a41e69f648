/*
 * Exercises the template, splash, reward video and feed ad formats inside a started launcher
 * activity. Before each test the SDK's static context is pointed at the current application, the
 * launcher gets an empty FrameLayout as the ad container, the tracker record is cleared, and a
 * local HTTP server starts. That server answers four bytes for any path, or 404 for paths
 * containing "missing". Ads are parsed from JSON with the SDK's Gson, and cached writes their
 * creatives into the disk cache so rendering finds local files. Every callback lands in calls
 * through AdCalls, and waitFor polls that list while draining the main looper.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ex.yhxydwsj.mi.MainActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.analytics.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.template.web.TemplateWebView;
import adsdk.core.base.common.support.util.AppConfig;
import renbezo.runtime.support.internal.core.ads.web.TemplateJsInterface;
import sdk.core.base.common.internal.download.cache.DiskCacheManager;

/** The ad formats, from the started app, with ads built from JSON and their assets put into the creative cache. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    /**
     * Kept so that the feed test can drive the launcher through pause, stop and destroy.
     */
    private ActivityController<MainActivity> hostController;
    private MainActivity host;
    private FrameLayout container;
    /**
     * Synchronized because SDK callbacks may add from worker threads while the test thread reads
     * the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final AdCalls listener = new AdCalls(calls);
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Robolectric keeps static state between tests: the SDK is to follow this test's app
        AppConfig.context = RuntimeEnvironment.getApplication();
        hostController = Robolectric.buildActivity(MainActivity.class).setup();
        host = hostController.get();
        // Pops the consent intent, so the intents read later come from the ads.
        shadowOf(host).getNextStartedActivity(); // the consent screen
        container = new FrameLayout(host);
        host.setContentView(container);
        Tracker.tracked.clear();
        // Port 0 lets the system pick a free port, and base is built from the real port once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().contains("missing") ? null : new byte[]{1, 2, 3, 4};
            // A length of -1 tells HttpServer that no body follows, which is what the 404 case
            // needs; otherwise the length is the four bytes written below.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Stops at once without waiting for open exchanges, so each test's server is gone before
        // the next one starts.
        server.stop(0);
    }

    private static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    private void waitFor(int count) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds, each idling the main looper so callbacks
        // posted there run. On timeout it simply returns, and the following assertion shows the
        // real list.
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void templateIsLoadedIntoTheWebViewAndItsCloseReachesTheListener() throws Exception {
        TemplateAd templateAd = new TemplateAd();
        templateAd.load("tpl-1", listener);
        waitFor(1);
        // the live request stops at the hidden ad server address; the loader then gets its ad as the answer would give it
        assertEquals("failed " + MimoAdError.ERROR_3000.ERROR_CODE, calls.get(0));
        // The ad is handed straight to the loader, so "loaded" follows the recorded request
        // failure.
        templateAd.loader.onInfoLoaded(ad("{\"id\":7,\"upId\":\"tpl-1\",\"h5Template\":\"<html><body>ad</body></html>\","
                + "\"landingPageUrl\":\"" + base + "/landing\"}"));
        templateAd.show(container, listener);
        TemplateWebView view = (TemplateWebView) container.getChildAt(0);
        assertEquals("<html><body>ad</body></html>", shadowOf(view.webView).getLastLoadDataWithBaseURL().data);
        // The bridge is fetched under the name it was registered with, and its onClick and onClose
        // are called as page script would call them.
        TemplateJsInterface bridge = (TemplateJsInterface) shadowOf(view.webView).getJavascriptInterface("");
        bridge.onClick("TYPE_PICTURE");
        bridge.onClose();
        waitFor(5);
        // The click starts WebViewActivity with the landing URL, and the close removes the
        // template view from the container.
        assertEquals("[failed 3000, loaded, show, click, dismissed]", calls.toString());
        assertEquals(0, container.getChildCount());
        Intent landing = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(base + "/landing", landing.getStringExtra(WebViewActivity.KEY_URL));
        // containsAll ignores the order of the tracked actions and any extra ones.
        assertTrue(AdCalls.trackedTypes(3).containsAll(Arrays.asList("VIEW", "CLICK", "CLOSE")));
    }

    @Test
    public void splashImageIsFetchedAndShownAndItsCountdownEndsInDismiss() throws Exception {
        SplashAd splash = new SplashAd();
        splash.loadAndShow(container, "splash-1", listener);
        waitFor(1);
        // The image is written to the cache before the response is handled, so the splash renders
        // from a local file. The path asserted below is where the resource cache maps that URL.
        BaseAdInfo info = cached(ad("{\"id\":8,\"upId\":\"splash-1\",\"imgUrls\":[\"" + base + "/splash.png\"]}"));
        splash.impl.handleAdResponse(Collections.singletonList(info));
        waitFor(3);
        assertEquals("[failed 3000, loaded, show]", calls.toString());
        assertEquals(AdManager().getImagePath(base + "/splash.png", false), info.getImgLocalPath());
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Moving the looper clock six seconds on runs the countdown to its end. The test expects a
        // dismiss, an empty container, and the container set to GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[failed 3000, loaded, show, dismissed]", calls.toString());
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(AdCalls.trackedTypes(1).contains("VIEW"));
    }

    @Test
    public void splashDestroyedWhileShowingStopsItsCountdown() throws Exception {
        SplashAd splash = new SplashAd();
        splash.loadAndShow(container, "splash-1", listener);
        waitFor(1);
        splash.impl.handleAdResponse(Collections.singletonList(
                cached(ad("{\"id\":8,\"upId\":\"splash-1\",\"imgUrls\":[\"" + base + "/splash.png\"]}"))));
        waitFor(3);
        splash.destroy();
        // ready is read right after destroy and must be unchanged after three more seconds, which
        // shows the countdown stopped ticking.
        int left = splash.impl.renderer.ready;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, splash.impl.renderer.ready);
        assertEquals(0, container.getChildCount());
    }

    private static adsdk.internal.common.base.core.cache.resource.ResourceCache AdManager() {
        // Its orderManager is the disk store that cached writes into.
        return app.ads.AdManager.getInstance().getResourceCache();
    }

    /** Puts the ad's creatives into the disk cache through its own store: downloads stop at the hidden HTTP method. */
    private static BaseAdInfo cached(BaseAdInfo info) throws Exception {
        // Screenshots plus the asset image, icon and video URL. Null and empty entries are
        // skipped; each other URL's file at the path from open is written, then released with
        // true.
        List<String> urls = new ArrayList<>(info.getAppScreenshotUrls());
        urls.addAll(Arrays.asList(info.getAssetImageUrl(), info.getIconUrl(), info.getVideoUrl()));
        DiskCacheManager files = (DiskCacheManager) AdManager().orderManager;
        for (String url : urls) {
            if (url != null && !url.isEmpty()) {
                java.nio.file.Files.write(new java.io.File(files.open(url)).toPath(), new byte[]{1, 2, 3, 4});
                files.release(url, true);
            }
        }
        return info;
    }

    @Test
    public void adWithoutItsImageGivesALoadFailure() throws Exception {
        // The ad has no image, and the test expects the failure to be recorded synchronously,
        // since it checks calls without waiting.
        new adsdk.core.internal.base.impl.splash.render.AdResponse().loadAd(ad("{\"id\":3}"), container, listener);
        assertEquals("[failed " + MimoAdError.ERROR_3000.ERROR_CODE + "]", calls.toString());

        SplashAd splash = new SplashAd();
        splash.impl.adListener = listener;
        splash.impl.adContainer = container;
        // The image URL was never cached, so the splash has no local file and records a second
        // failure while the container stays empty.
        splash.impl.handleAdResponse(Collections.singletonList(ad("{\"id\":4,\"imgUrls\":[\"" + base + "/missing.png\"]}")));
        waitFor(2);
        assertEquals("[failed 3000, failed 3000]", calls.toString());
        assertEquals(0, container.getChildCount());
    }

    /**
     * Loads, caches and injects the ad, then waits for the request failure, "requested" and
     * "loaded". It registers the video's length with ShadowMediaPlayer so playback runs on looper
     * time. calls is cleared so each test sees only the show phase, and the screen is built from
     * the intent that showAd started.
     */
    private RewardVideoAdActivity showReward(String json, int videoMs) throws Exception {
        RewardVideoAd reward = new RewardVideoAd();
        reward.loadAd("reward-1", listener);
        waitFor(1);
        BaseAdInfo info = cached(ad(json));
        reward.loader.onAdListReceived(Collections.singletonList(info));
        waitFor(3);
        assertEquals("[failed 3000, requested, loaded]", calls.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.getVideoLocalPath()),
                new ShadowMediaPlayer.MediaInfo(videoMs, 0));
        calls.clear();
        reward.showAd(host, listener);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The started class can be a subclass chosen by the ad, for example
        // RewardVideoAdActivityNew for the TEMPLATE_6 ad, so it is loaded from the intent.
        return (RewardVideoAdActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(RewardVideoAdActivity.class), started)
                .setup().get();
    }

    @Test
    public void rewardActivityIsStartedWithItsAdAndReportsTheReward() throws Exception {
        RewardVideoAdActivity screen = showReward("{\"id\":9,\"upId\":\"reward-1\",\"templateType\":\"TEMPLATE_6\","
                + "\"imgUrls\":[\"" + base + "/img.png\"],\"iconUrl\":\"" + base + "/icon.png\",\"videoUrl\":\""
                + base + "/video.mp4\",\"appScreenshotUrls\":[\"" + base + "/shot1.png\"]}", 3000);
        assertEquals("RewardVideoAdActivityNew", screen.getClass().getSimpleName());
        assertEquals(9, screen.adInfo.getId());
        assertTrue(screen.adInfo.getAppScreenshotsLocalPath().containsKey(base + "/shot1.png"));
        // Four seconds past a 3000 ms video, completion and reward fire before anything is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[present, complete, reward]", calls.toString());
        screen.closeView.performClick();
        assertEquals("[present, complete, reward, dismissed]", calls.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoSkipShowsTheTimeLeftMutesAndSkipsWithoutRewardBeforeItsTime() throws Exception {
        RewardVideoAdActivity screen = showReward("{\"id\":10,\"upId\":\"reward-1\",\"videoUrl\":\""
                + base + "/video2.mp4\"}", 60000);
        assertEquals(RewardVideoAdActivity.class, screen.getClass());
        // Ten seconds into a 60-second video the countdown shows 50 and the close button is still
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("50", screen.skipController.countdownView.getText().toString());
        assertEquals(View.GONE, screen.closeView.getVisibility());
        screen.skipController.muteButton.performClick();
        assertTrue(screen.videoView.muted);
        // After 31 seconds in all, the close button shows and the skip controller allows skipping.
        // Closing then records skip, reward and dismissed, with no complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, screen.closeView.getVisibility());
        assertTrue(screen.skipController.isSkippable());
        screen.closeView.performClick();
        assertEquals("[present, skip, reward, dismissed]", calls.toString());
    }

    @Test
    public void backKeyClosesTheRewardVideoAndTellsTheGame() throws Exception {
        RewardVideoAdActivity screen = showReward("{\"id\":12,\"upId\":\"reward-1\",\"videoUrl\":\""
                + base + "/video3.mp4\"}", 60000);
        // Back straight away on a 60-second video records skip and dismissed, with no reward, and
        // finishes the screen.
        screen.onBackPressed();
        assertEquals("[present, skip, dismissed]", calls.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedIsShownMutedAndItsBindingStopsAtTheHiddenLayoutName() throws Exception {
        FeedAd feed = new FeedAd();
        feed.setMute(true);
        BaseAdInfo info = ad("{\"id\":11,\"upId\":\"feed-1\",\"videoUrl\":\"" + base + "/feed.mp4\"}");
        feed.show(host, container, info, listener);
        // Robolectric leaves the window hidden until the app is told that it shows
        ReflectionHelpers.callInstanceMethod(host.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Up to 100 rounds of 20 ms sleep plus 100 ms of looper time, ending at the first recorded
        // callback.
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("[show]", calls.toString());
        // The test expects bindView to give null and to record a render failure with the 3001 code
        // after the earlier show.
        assertEquals(null, feed.bindView(info));
        assertEquals("[show, render failed " + MimoAdError.ERROR_3001.ERROR_CODE + "]", calls.toString());
        assertTrue(feed.renderer.instance);
        assertTrue(feed.renderer.templateType != null);
        // After the host is destroyed, the renderer's templateType is expected to be cleared.
        hostController.pause().stop().destroy();
        assertEquals(null, feed.renderer.templateType);
    }
}
