/*
 * Robolectric tests of the SDK layer under the app. They cover its configuration after the
 * application starts, the ad request path through AdResponse and AdLoader, response parsing, the
 * HTTP executor, the disk resource cache, event tracking into the analytics Tracker, install
 * matching for download ads, and the exposure poller. Each test uses the application object
 * Robolectric creates. start clears Tracker.tracked so counts don't carry over, and stopServer
 * stops any local HttpServer a test opened. Background results are awaited by polling a latch or a
 * list, and AD_JSON supplies the one ad whose ids, URLs and package name the assertions compare
 * against.
 */
package adsdk.core.base.internal.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ex.yhxydwsj.mi.App;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Tracker;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import adsdk.common.common.common.common.network.http.ApiResult;
import adsdk.common.common.common.common.network.http.ConnectionResponse;
import adsdk.common.common.common.common.network.http.UrlConnectionExecutor;
import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.internal.module.ad.dispatch.AdResponse;
import adsdk.core.base.internal.module.ad.request.AdRequest;
import adsdk.core.core.core.core.download.ActivityStack;
import adsdk.core.core.core.core.download.ActivityUtils;
import adsdk.core.impl.ads.provider.request.AdLoadCallback;
import adsdk.core.impl.ads.provider.util.error.AdError;
import adsdk.core.lib.internal.impl.display.PlaceholderStub;
import adsdk.core.lib.internal.impl.display.js.DownloadJsCallee;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import adsdk.internal.common.base.core.cache.resource.ResourceCache;
import sdk.core.base.common.internal.download.cache.DiskCacheManager;
import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * One ad as JSON: its id 42, slot, package name and single image, view and click URLs are what
     * later assertions expect back from parsing and tracking.
     */
    private static final String AD_JSON = "{\"id\":42,\"upId\":\"slot-1\",\"packageName\":\"com.example.game\","
            + "\"imgUrls\":[\"http://cdn/a.png\"],\"viewMonitorUrls\":[\"http://track/view\"],"
            + "\"clickMonitorUrls\":[\"http://track/click\"]}";

    private App app;
    private HttpServer server;

    @Before
    public void start() {
        app = (App) RuntimeEnvironment.getApplication();
        // Tracker.tracked is static and shared by every test, so it is cleared before each one;
        // otherwise the tracking test's count of four would include earlier events.
        Tracker.tracked.clear();
    }

    @After
    public void stopServer() {
        // server is set only by tests that open one, so null means there is nothing to stop;
        // stop(0) closes it without waiting for open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    private static void waitMain(CountDownLatch latch) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s, idling the main looper each round so
        // callbacks posted there can count the latch down; the final assert fails the test if time
        // ran out.
        for (int i = 0; i < 250 && latch.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, latch.getCount());
    }

    /**
     * Sends one request for slot-1 and returns a holder that receives either the ads list or the
     * AdError. The latch is counted down in both callbacks, so waiting ends on success or failure
     * alike.
     */
    private static AtomicReference<Object> request(final CountDownLatch done) {
        final AtomicReference<Object> result = new AtomicReference<>();
        AdResponse.getInstance().onResult(new AdRequest("slot-1", new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                result.set(ads);
                done.countDown();
            }

            @Override
            public void onLoadError(AdError error) {
                result.set(error);
                done.countDown();
            }
        }));
        return result;
    }

    @Test
    public void sdkConfigIsSetByTheStart() {
        assertTrue(AppConfig.getContext() instanceof App);
        assertTrue(AppConfig.getApplication() instanceof App);
        // The worker handler must already carry a looper, which means the application's start has
        // set it up.
        assertNotNull(AppConfig.getWorkerHandler().getLooper());
        assertTrue(AdManager.getInstance().isInitialized());
    }

    @Test
    public void requestWithoutNetworkFailsAtOnceAndLiveRequestStopsAtTheHiddenServerAddress() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the request fails synchronously: the latch is already zero right
        // after the call, with no idling.
        shadowOf(cm).setActiveNetworkInfo(null);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = request(done);
        assertEquals(0, done.getCount());
        assertTrue(result.get() instanceof AdError);

        // With the network restored, the result comes back through the main looper, so waitMain is
        // needed; the error carries the code of MimoAdError's 3000 error.
        shadowOf(cm).setActiveNetworkInfo(connected);
        done = new CountDownLatch(1);
        result = request(done);
        waitMain(done);
        assertEquals(MimoAdError.ERROR_3000.ERROR_CODE, ((AdError) result.get()).getErrorCode());
    }

    @Test
    public void responseBodiesAndItemsAreParsedIntoAds() throws Exception {
        // The request's callback is null because only handleResponse is called here; no request is
        // sent.
        AdLoader.AdRequestTask task = new AdLoader.AdRequestTask(new AdRequest("slot-1", null));
        // the answer's field names are hidden (empty), so a status of 0 leaves no room for items
        ApiResult<adsdk.core.core.core.core.model.response.AdResponse> result = task.handleResponse(
                new ConnectionResponse(200, "OK", 0, new ByteArrayInputStream("{\"\":0}".getBytes(StandardCharsets.UTF_8))));
        // A 200 reply whose body parses but yields no items gives NO_CONTENT, while a null
        // response gives NULL_RESPONSE, so the two cases stay distinct.
        assertEquals(Error.NO_CONTENT, result.getError());
        assertEquals(Error.NULL_RESPONSE, task.handleResponse(null).getError());

        // toAds drops array entries that aren't ad objects: of the two entries, the trailing 7 is
        // skipped and only the AD_JSON ad remains.
        List<BaseAdInfo> ads = AdLoader.toAds(new JSONArray("[" + AD_JSON + ", 7]"));
        assertEquals(1, ads.size());
        assertEquals(42, ads.get(0).getId());
        assertEquals("http://cdn/a.png", ads.get(0).getFirstAssetUrl());
        assertEquals(Arrays.asList("http://track/view"), ads.get(0).getViewMonitorUrls());
    }

    @Test
    public void httpExecutorStopsAtTheHiddenRequestMethod() throws Exception {
        // Port 0 asks the system for a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
        // execute returns null even though the local server would answer 200 with {}.
        assertNull(new UrlConnectionExecutor().execute(HttpRequest.a(url)));
    }

    @Test
    public void assetInTheCacheIsFoundUntilTheCacheIsCleared() throws Exception {
        ResourceCache cache = AdManager.getInstance().getResourceCache();
        DiskCacheManager files = (DiskCacheManager) cache.orderManager;
        String url = "http://127.0.0.1/img.png";
        // The bytes are written through the cache's disk manager: open gives a file path for the
        // URL, and release with true marks the entry complete so that getImagePath finds it.
        Files.write(new File(files.open(url)).toPath(), new byte[]{1, 2, 3});
        files.release(url, true);
        assertTrue(Arrays.equals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(cache.getImagePath(url, false)).toPath())));
        // clearAll empties the shared cache, so afterwards the same URL has no path.
        AdManager.getInstance().clearAll();
        assertNull(cache.getImagePath(url, false));
    }

    @Test
    public void eventsCarryTheAdsMonitorUrlsToTheAnalyticsClient() throws Exception {
        // fromJson builds the ad from AD_JSON, so its monitor URLs are the view and click ones
        // listed there.
        BaseAdInfo info = GsonHolder.b().fromJson(AD_JSON, BaseAdInfo.class);
        AdEventTracker<BaseAdInfo> tracker = new AdEventTracker<>(app, "mimo_ad");
        // Four actions in all: one view, two clicks (one passing an extra ActivityUtils argument),
        // and a close sent with no ad through a separate tracker whose id is mimo_sdk.
        tracker.track(AdEvent.VIEW, info);
        tracker.track(AdEvent.CLICK, info, new adsdk.internal.ads.core.module.analytics.ActivityUtils());
        tracker.track(AdEvent.CLICK, info);
        new adsdk.core.internal.module.common.tracker.ActivityStack(app, "mimo_sdk").sendEvent(AdEvent.CLOSE, "pass");
        // The loop only sleeps, without idling the main looper, for up to 250 rounds of 20 ms
        // until all four actions have reached Tracker.tracked.
        for (int i = 0; i < 250 && Tracker.tracked.size() < 4; i++) {
            Thread.sleep(20);
        }
        assertEquals(4, Tracker.tracked.size());
        // Each action is checked by its type: view and click carry the matching URL list from
        // AD_JSON, the view carries the tracker id mimo_ad, and the close, which has no ad, has an
        // empty list.
        for (Object action : Tracker.tracked.toArray()) {
            AdAction ad = (AdAction) action;
            if (AdEvent.VIEW.name().equals(ad.type)) {
                assertEquals(Arrays.asList("http://track/view"), ad.monitorUrls);
                assertEquals("mimo_ad", ad.id);
            } else if (AdEvent.CLICK.name().equals(ad.type)) {
                assertEquals(Arrays.asList("http://track/click"), ad.monitorUrls);
            } else {
                assertEquals(AdEvent.CLOSE.name(), ad.type);
                assertTrue(ad.monitorUrls.isEmpty());
            }
        }
    }

    @Test
    public void installIsMatchedToItsRecordedAdWithinTheTimeout() {
        BaseAdInfo info = GsonHolder.b().fromJson(AD_JSON, BaseAdInfo.class);
        // Starting a download from the web view records the ad under its package name with a start
        // time, so that a later install can be matched to it.
        new DownloadJsCallee(app, new WebView(app), info).downloadStart("http://cdn/game.apk");
        BaseAdInfo recorded = ActivityUtils.getInstance().findAdInfo("com.example.game");
        assertNotNull(recorded);
        assertTrue(recorded.getDownloadStartTime() > 0);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // A package-added broadcast for com.example.game within the timeout consumes the record,
        // so findAdInfo then returns null.
        new ActivityStack().onReceive(app, added);
        assertNull(ActivityUtils.getInstance().findAdInfo("com.example.game"));

        // an install that comes after the timeout is not the ad's
        recorded.setDownloadStartTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        ActivityUtils.getInstance().reportDownload(recorded);
        new ActivityStack().onReceive(app, added);
        assertSame(recorded, ActivityUtils.getInstance().findAdInfo("com.example.game"));
    }

    @Test
    public void exposureIsNotReportedForADetachedView() {
        // A one-element array lets the anonymous callback set a flag that the test reads
        // afterwards.
        final boolean[] shown = {false};
        View view = new View(app);
        PlaceholderStub poller = new PlaceholderStub(new android.os.Handler(Looper.getMainLooper()), view,
                new PlaceholderStub.QuotaBucket() {
                    @Override
                    public void onAdShow() {
                        shown[0] = true;
                    }
                });
        // A view that was never attached to a window does not count as visible enough, even at a
        // 0.5 threshold.
        assertFalse(poller.isVisibleEnough(view, 0.5));
        poller.run();
        // Two seconds of looper time run anything the poll schedules, and onAdShow still never
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(shown[0]);
    }
}
