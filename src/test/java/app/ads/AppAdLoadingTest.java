/*
 * The tests share one events list, to which the local server, the AdCalls listeners and the test's
 * own callbacks all append, so each assertion checks what happened and in what order. serve starts
 * a loopback HttpServer that answers any path with three bytes and logs each request it handles.
 * waitFor polls the list while idling the main looper. cached writes a creative into the disk
 * cache through the cache's own store, so a later load finds it without downloading; URLs that
 * were not cached go to the downloader instead. One test replaces the install listener with a
 * proxy to show that only the newest listener hears the controller's status.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.ex.yhxydwsj.mi.App;
import com.miui.zeus.mimo.sdk.AdCalls;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import app.core.core.core.core.interstitial.interstitial.PlaceholderStub;
import app.sdk.core.ads.mimo.install.ActivityStack;
import app.sdk.core.ads.mimo.install.ActivityUtils;
import app.sdk.core.internal.common.resource.cache.AssetDownloadCallback;
import sdk.base.common.core.internal.download.AdResponse;
import sdk.core.base.common.internal.download.cache.DiskCacheManager;

/** The app's ad loading: interstitial, creative cache and downloader, install helper, status receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppAdLoadingTest {

    private HttpServer server;
    /**
     * The list is synchronized because both the server's handler thread and the main looper add to
     * it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Binds to a free loopback port and returns the base URL; every path answers 200 with the
     * bytes 1, 2, 3 and logs the requested URI into events.
     */
    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            events.add("served " + exchange.getRequestURI());
            byte[] body = {1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void waitFor(int count) throws InterruptedException {
        // Waits up to 250 rounds of 20 ms, about 5 s, idling the main looper each round. It
        // returns silently on timeout, leaving the next assertEquals to show what is missing.
        for (int i = 0; i < 250 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts a creative into the disk cache through the cache's own store, as a finished download does. */
    private static String cached(ResourceCache cache, String url) throws Exception {
        // open gives the file path for the URL, and release with true must return true for the
        // entry to be kept; the returned path is what the cache now reports for the URL.
        DiskCacheManager files = (DiskCacheManager) cache.orderManager;
        Files.write(new File(files.open(url)).toPath(), new byte[]{7, 7});
        assertTrue(files.release(url, true));
        return cache.getImagePath(url, false);
    }

    @Test
    public void interstitialCachesItsCreativesThenReportsLoadedAndShows() throws Exception {
        ResourceCache cache = AdManager.getInstance().getResourceCache();
        String base = serve();
        String image = cached(cache, base + "/img.png");
        String icon = cached(cache, base + "/icon.png");
        // The JSON names both creatives by the server URLs cached above, so loading them needs no
        // download.
        BaseAdInfo info = GsonHolder.b().fromJson("{\"id\":5,\"upId\":\"slot-2\",\"templateType\":\"TEMPLATE_GH\","
                + "\"imgUrls\":[\"" + base + "/img.png\"],\"iconUrl\":\"" + base + "/icon.png\"}", BaseAdInfo.class);

        InterstitialAd ad = new InterstitialAd();
        ad.loadAd("slot-2", new AdCalls(events));
        waitFor(1);
        // the ad server's address is hidden, so the live request fails; its answer is handed on as the pipeline does
        assertEquals(Arrays.asList("failed 3000"), events);
        events.clear();
        // After the live failure is cleared, the ad list is handed straight to the loader, the
        // step a successful answer would reach.
        ad.loader.handleAdList(Arrays.asList(info));
        waitFor(2);
        // With both creatives cached, the load reports requested and then loaded, and the local
        // paths set on info equal those that cached returned.
        assertEquals(Arrays.asList("requested", "loaded"), events);
        assertEquals(image, info.getImgLocalPath());
        assertEquals(icon, info.getIconLocalPath());
        assertTrue(new File(image).isFile());

        final List<String> shown = new ArrayList<>();
        // The show uses a second listener, so show and closed land in shown while the load events
        // stay in events; the closed comes from destroy once the looper is idled.
        ad.show(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                new AdCalls(shown));
        ad.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "closed"), shown);
    }

    @Test
    public void interstitialWithAnUncachedCreativeStopsAtTheHiddenDownloadMethod() throws Exception {
        String base = serve();
        BaseAdInfo info = GsonHolder.b().fromJson("{\"imgUrls\":[\"" + base + "/new.png\"]}", BaseAdInfo.class);
        // An anonymous subclass with an instance initializer sets the listener before handleAdList
        // runs.
        new PlaceholderStub() {
            {
                loadListener = new AdCalls(events);
            }
        }.handleAdList(Arrays.asList(info));
        waitFor(2);
        // new.png was not cached, so after requested the load fails with 3000.
        assertEquals(Arrays.asList("requested", "failed 3000"), events);

        // a video that can't be downloaded fails the load too, though the image is cached
        events.clear();
        String image = cached(AdManager.getInstance().getResourceCache(), base + "/shown.png");
        BaseAdInfo video = GsonHolder.b().fromJson("{\"imgUrls\":[\"" + base + "/shown.png\"],\"videoUrl\":\""
                + base + "/new.mp4\"}", BaseAdInfo.class);
        PlaceholderStub loader = new PlaceholderStub();
        loader.loadListener = new AdCalls(events);
        loader.handleAdList(Arrays.asList(video));
        waitFor(2);
        // The cached image still gets its local path even though the video's failure fails the
        // whole load.
        assertEquals(image, video.getImgLocalPath());
        assertEquals(Arrays.asList("requested", "failed 3000"), events);
    }

    @Test
    public void interstitialAnswerWithoutAdsFailsWithNoAd() throws Exception {
        PlaceholderStub loader = new PlaceholderStub();
        loader.loadListener = new AdCalls(events);
        // An empty ad list fails with 2001 alone, with no requested event before it.
        loader.handleAdList(new ArrayList<BaseAdInfo>());
        waitFor(1);
        assertEquals(Arrays.asList("failed 2001"), events);
    }

    @Test
    public void creativeCacheIsStartedAndAFailedDownloadFreesItsUrl() throws Exception {
        ResourceCache cache = AdManager.getInstance().getResourceCache();
        // The shared cache is the app's PlaceholderStub subclass, and its disk store's maximum
        // size is checked against an exact byte count.
        assertTrue(cache instanceof app.sdk.core.internal.common.resource.cache.PlaceholderStub);
        assertEquals(209715200L, ((DiskCacheManager) cache.orderManager).resourceCache.cache.getMaxSize());
        // The downloader behind the cache keeps the URLs it is fetching in pendingUrls.
        AssetDownloadCallback downloader = (AssetDownloadCallback) cache.resourceCache;
        String url = serve() + "/video.mp4";
        // The callback turns each finished load into an event string, so the outcome for the URL
        // can be read from events.
        ResourceCache.ActivityStack callback = new ResourceCache.ActivityStack() {
            @Override
            public void onFailed(String imageUrl) {
                events.add("failed " + imageUrl);
            }

            @Override
            public void onLoaded(String imageUrl) {
                events.add("loaded " + imageUrl);
            }
        };
        cache.addCallback(callback);
        cache.loadImage(url, false);
        waitFor(1);
        // pendingUrls is polled separately, up to 100 rounds of 10 ms, because the test needs the
        // URL gone from it and not just the failure reported.
        for (int i = 0; i < 100 && downloader.pendingUrls.contains(url); i++) {
            Thread.sleep(10);
        }
        assertFalse(downloader.pendingUrls.contains(url));
        // asked again, the URL is downloaded again rather than ignored as still pending
        cache.loadImage(url, false);
        waitFor(2);
        // The cache is shared across tests, so the callback is removed to stop it appending to
        // this test's list.
        cache.removeCallback(callback);
        // Exactly two entries and no served line: both loads failed without the local server
        // logging a request.
        assertEquals(Arrays.asList("failed " + url, "failed " + url), events);
    }

    @Test
    public void installHelperKeepsOneControllerPerAdAndPassesItsCallbacksOn() {
        App app = (App) RuntimeEnvironment.getApplication();
        BaseAdInfo info = GsonHolder.b().fromJson("{\"packageName\":\"com.example.game\"}", BaseAdInfo.class);
        // The delegate turns each callback into an event string; onAdReward and onAdMessage add
        // nothing.
        app.sdk.core.ads.mimo.install.AdResponse delegate = new app.sdk.core.ads.mimo.install.AdResponse() {
            public void onStarted() {
                events.add("started");
            }

            public void onFailed(int reason) {
                events.add("failed " + reason);
            }

            public void onInstallStart() {
                events.add("install start");
            }

            public void onInstallSuccess() {
                events.add("installed");
            }

            public void onAdLoaded(ActivityUtils data) {
                events.add("downloaded");
            }

            public void onAdProgress(ActivityUtils data, int completeCount) {
                events.add("progress " + completeCount);
            }

            public void onAdClosed(ActivityUtils data) {
                events.add("cancelled");
            }

            public void onAdReward(ActivityUtils data, int completeCount) {
            }

            public void onAdMessage(ActivityUtils ad, String message) {
            }
        };
        // A dynamic proxy implements the listener interface and logs any call as earlier plus the
        // method name; no such entry appears in the final list, so once it is replaced it hears
        // nothing.
        app.sdk.core.ads.mimo.install.AdResponse earlier = (app.sdk.core.ads.mimo.install.AdResponse) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{app.sdk.core.ads.mimo.install.AdResponse.class},
                (proxy, method, args) -> {
                    events.add("earlier " + method.getName());
                    return null;
                });
        ActivityUtils controller = ActivityStack.getInstance().getActivityUtils(app, info, earlier);
        // asked again with a new listener, the same controller tells the new one
        assertSame(controller, ActivityStack.getInstance().getActivityUtils(app, info, delegate));
        // The controller returned for the second listener is already initialized.
        assertTrue(controller.initialized);
        // Used through its status interface, the controller passes each status to the delegate:
        // start, progress 40, complete as downloaded, install start, installed, and error 7 as
        // failed 7.
        AdResponse status = controller;
        status.onDownloadStart();
        status.onProgress(null, 40);
        status.onComplete(null, null);
        status.onInstallStart();
        status.onInstallSuccess();
        status.onError(null, 7);
        assertEquals(Arrays.asList("started", "progress 40", "downloaded", "install start", "installed", "failed 7"),
                events);
    }

    @Test
    public void statusReceiverIsRegisteredForTheAppAndStopsAtTheHiddenAction() {
        App app = (App) RuntimeEnvironment.getApplication();
        BaseAdInfo info = GsonHolder.b().fromJson("{\"packageName\":\"com.example.other\"}", BaseAdInfo.class);
        // A null listener is passed because only the controller's receiver is examined.
        ActivityUtils controller = ActivityStack.getInstance().getActivityUtils(app, info, null);
        BroadcastReceiver receiver = controller.receiver;
        // The receiver is registered on the application for AssetDownloadCallback.ACTION.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(sdk.base.common.core.internal.download.AssetDownloadCallback.ACTION)));
        // The receiver holds the ad's package name and a reference back to its controller.
        assertEquals("com.example.other", controller.receiver.resourceCache);
        assertSame(controller, controller.receiver.adInfo);
        app.sendBroadcast(new Intent(sdk.base.common.core.internal.download.AssetDownloadCallback.ACTION).putExtra("", 2));
        // The idle delivers the broadcast; events stays empty afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertTrue(receiver != null);
    }
}
