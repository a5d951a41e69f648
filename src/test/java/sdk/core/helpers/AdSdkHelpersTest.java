/*
 * Robolectric tests that drive the ad SDK's helpers through the started app. They cover activate
 * popups after an install, the interstitial video overlay's countdown and skip, a stats POST to a
 * local HTTP server, XML config parsing, deep links and landing pages, a vendor device id lookup,
 * and log gating with some view helpers. Before each test, start sets up the main activity, idles
 * the main looper and drains the activities it launched, so later getNextStartedActivity calls see
 * only the test's own launches. After each test, stop closes the local server and turns
 * AppConfig's static debug switch back off, so it cannot reach other tests.
 */
package sdk.core.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.util.Log;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.ex.yhxydwsj.mi.App;
import com.ex.yhxydwsj.mi.MainActivity;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;
import com.page.PageActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import FenriVex.AdResponse.PlaceholderStub.PlaceholderStub.PlaceholderStub.PlaceholderStub.AdResponse;
import adsdk.core.base.common.support.util.AppConfig;
import lib.core.util.util.web.ActivityStack;
import lib.core.util.util.web.PlaceholderStub;
import lib.core.util.util.xml.XmlConfig;
import sdk.core.base.common.internal.utils.OrderManager;
import sdk.core.base.common.internal.utils.ResourceCache;

/** The ad SDK helpers, each reached from the started app. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkHelpersTest {

    private App app;
    private MainActivity main;
    /**
     * Set only by the stats test; stop closes it when present so that its port is freed.
     */
    private HttpServer server;

    @Before
    public void start() {
        app = (App) RuntimeEnvironment.getApplication();
        // setup runs create, start and resume; idling afterwards lets work posted during start-up
        // finish before the queues are drained.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the application's and the activity's queues of started activities are drained,
        // since a leftover launch in either would be read as the test's own.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(main).getNextStartedActivity();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        AppConfig.setDebug(false);
    }

    @Test
    public void activatePopupsShowAfterTheInstallAndDismiss() {
        // An ad with no icon URL gets a dialog popup whose content view is the style-A popup;
        // clicking its open button dismisses the dialog.
        installAd("{\"packageName\":\"com.example.game\",\"appName\":\"Game\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ActivatePopupStyleViewA view = (ActivatePopupStyleViewA) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Game", view.title.getText().toString());
        view.openButton.performClick();
        assertFalse(dialog.isShowing());

        // With an icon URL the popup is a PopupWindow instead; the URL is a loopback port that
        // nothing answers, and the window is gone after 5 s of idled main-looper time.
        installAd("{\"packageName\":\"com.example.shop\",\"appName\":\"Shop\",\"iconUrl\":\"http://127.0.0.1:1/icon.png\"}");
        android.widget.PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(window.isShowing());
    }

    /**
     * Walks the install path as the SDK sees it: the ad is recorded as a download with a start
     * time, and a package-added broadcast for the same package is handed straight to the receiver.
     * The main looper is then idled so the popup posted from that broadcast is showing before the
     * caller looks.
     */
    private void installAd(String json) {
        BaseAdInfo ad = GsonHolder.b().fromJson(json, BaseAdInfo.class);
        ad.setDownloadStartTime(System.currentTimeMillis());
        adsdk.core.core.core.core.download.ActivityUtils.getInstance().reportDownload(ad);
        new adsdk.core.core.core.core.download.ActivityStack().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + ad.getPackageName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialOverlayCountsDownAndSkips() {
        List<String> told = new ArrayList<>();
        InterstitialVideoView video = new InterstitialVideoView(main);
        renbezo.sdk.core.internal.ad.interstitial.video.PlaceholderStub overlay = overlay(video,
                "{\"videoUrl\":\"http://127.0.0.1:1/v.mp4\"}", told);
        // bindViews looks up a layout that the app's resources do not have, so it throws
        // NotFoundException; the test expects this and goes on with the TextView that overlay set
        // as the countdown text.
        try {
            overlay.bindViews(new FrameLayout(main));
            fail("the overlay's layout name is hidden");
        } catch (Resources.NotFoundException expected) {
        }
        // The countdown shows the whole seconds left: at 2000 of 9000 ms it reads (9000 − 2000) /
        // 1000 = 7, and skipping is not yet allowed.
        video.onVideoProgress(2000, 9000);
        assertEquals("7", overlay.downloadCallback.getText().toString());
        assertFalse(overlay.canSkip());
        // At 6000 ms, 3 s remain and canSkip turns true; skipOrFinish then ends the video, and the
        // listener records only end.
        video.onVideoProgress(6000, 9000);
        assertEquals("3", overlay.downloadCallback.getText().toString());
        assertTrue(overlay.canSkip());
        overlay.skipOrFinish();
        assertEquals(Arrays.asList("end"), told);

        told.clear();
        InterstitialVideoView stopped = new InterstitialVideoView(main);
        // With skipMode 0 the same call closes instead: the video view is set to GONE, and the
        // listener is told close, not end.
        overlay(stopped, "{\"videoUrl\":\"http://127.0.0.1:1/v.mp4\",\"skipMode\":0}", told).skipOrFinish();
        assertEquals(View.GONE, stopped.getVisibility());
        assertEquals(Arrays.asList("close"), told);
    }

    /**
     * Builds an overlay from a video view and an ad parsed from JSON. It becomes the video's ad
     * listener, so onVideoProgress calls reach it. The listener given to it records click, close
     * and end in told and ignores the other callbacks.
     */
    private renbezo.sdk.core.internal.ad.interstitial.video.PlaceholderStub overlay(InterstitialVideoView video,
            String json, List<String> told) {
        renbezo.sdk.core.internal.ad.interstitial.video.PlaceholderStub overlay =
                new renbezo.sdk.core.internal.ad.interstitial.video.PlaceholderStub(main, video,
                        GsonHolder.b().fromJson(json, BaseAdInfo.class));
        // Set by hand because bindViews throws before it can supply this view from the layout.
        overlay.downloadCallback = new TextView(main);
        video.setOnVideoAdListener(overlay);
        overlay.setVideoListener(new InterstitialVideoView.d_2() {
            @Override
            public void a(View view) {
                told.add("click");
            }

            @Override
            public void a() {
                told.add("close");
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoEnd() {
                told.add("end");
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        });
        return overlay;
    }

    @Test
    public void statsClientPostsOnItsPool() throws Exception {
        AtomicReference<byte[]> received = new AtomicReference<>();
        // Port 0 lets the system pick a free port; the URL below reads the chosen port back from
        // the bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stats", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read with the SDK's own stream helper so that it can be compared
                // byte for byte with what was posted.
                received.set(sdk.core.common.base.lib.util.io.AdResponse.readBytes(in));
            }
            // A length of -1 sends no response body, so the client gets only the 204 status to
            // check.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stats";
        byte[] body = "count=3".getBytes(StandardCharsets.UTF_8);
        AtomicReference<okhttp3.Response> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The request runs on the stats pool's thread, not the test thread; the latch with its 20
        // s limit keeps the assertions from running before the answer is set.
        lib.sdk.core.network.StatsState.ActivityStack.getInstance().post(() -> {
            answer.set(lib.sdk.core.network.StatsState.AdResponse.getInstance().request(url, body));
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("POST", answer.get().request().method());
        assertEquals(204, answer.get().code());
        assertArrayEquals(body, received.get());
    }

    @Test
    public void xmlConfigReadsBack() {
        // An element with no text, like empty, gives back the default, and markup that is never
        // closed parses to null instead of throwing.
        XmlConfig config = XmlConfig.parse("<config><mode>night</mode><level>3</level><empty/></config>");
        assertEquals("night", config.get("mode", "day"));
        assertEquals("3", config.get("level", "0"));
        assertEquals("none", config.get("empty", "none"));
        assertNull(XmlConfig.parse("<config><mode>"));
    }

    @Test
    public void deepLinkResolvesToItsPackage() {
        // The shop app is registered with a VIEW filter for the shop scheme in the BROWSABLE and
        // DEFAULT categories, so the package manager can resolve the link to it.
        ComponentName shop = new ComponentName("com.example.shop", "com.example.shop.ItemActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(shop);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("shop");
        packages.addIntentFilterForActivity(shop, filter);

        // launch resolves the link, sets the intent's package to the resolved app and adds
        // FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started from an
        // application context.
        assertTrue(sdk.core.common.base.lib.launch.ActivityStack.create().launch(app, "shop://item/42", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.shop", started.getPackage());
        assertEquals("shop://item/42", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void malformedDeepLinkStartsNothing() {
        // %zz is not a valid percent escape, so the intent URI cannot be parsed; launch returns
        // false and starts nothing.
        assertFalse(sdk.core.common.base.lib.launch.ActivityStack.create().launch(app, "intent:#Intent;S.x=%zz", null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pageOpensWithItsParcel() {
        // The page intent carries the id in a parcel extra; PageActivity, built below from that
        // same intent, loads the URL into its web view.
        ActivityStack.getInstance().openPage(app, "http://127.0.0.1/page.html", "7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), started.getComponent().getClassName());
        PlaceholderStub parcel = started.getParcelableExtra(Base64DecryptUtils.decrypt(new byte[]{}, 18));
        assertEquals("7", parcel.id);
        PageActivity page = Robolectric.buildActivity(PageActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/page.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void vendorOaidFindsNoServiceOffTheMainThread() throws Exception {
        AtomicReference<String> oaid = new AtomicReference<>();
        // The lookup runs on a worker thread, away from the main thread; with no vendor service on
        // the test device it returns an empty string, not null.
        Thread worker = new Thread(() -> oaid.set(AdResponse.Holder.instance.adInfo(app, "oaid")));
        worker.start();
        // join has a 10 s limit; if the worker is still running, the assertion sees null and fails
        // instead of hanging the test.
        worker.join(10000);
        assertEquals("", oaid.get());
        assertFalse(AdResponse.Holder.instance.resourceCache(app));
    }

    @Test
    public void logGatingFollowsTheDebugSwitchAndViewHelpersWork() {
        // Log tags are the package name followed by log, and then by the tag passed to the call,
        // as in the Net case below.
        String tag = app.getPackageName() + "log";
        // With debug off, Request's settings turn logging and counting off, so neither this line
        // nor addCount leaves a trace.
        sdk.core.runtime.platform.service.common.log.ActivityStack.i("hidden");
        AtomicLong count = new AtomicLong();
        sdk.core.runtime.platform.service.common.log.AdResponse.addCount(count, 2);
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());
        assertEquals(0, count.get());
        // Once debug is on, w logs at WARN under the tag with Net appended, and addCount adds its
        // 2 to the counter.
        AppConfig.setDebug(true);
        sdk.core.runtime.platform.service.common.log.ActivityStack.w("Net", "shown");
        sdk.core.runtime.platform.service.common.log.AdResponse.addCount(count, 2);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag(tag + "Net").get(0).type);
        assertEquals(2, count.get());

        TextView text = new TextView(main);
        text.setText("a very long brand name");
        // truncateText shortens the text in place; this 22-character string comes back as "a
        // very".
        ResourceCache.truncateText(text);
        assertEquals("a very", text.getText().toString());
        // The view is neither attached nor laid out, and it is not counted as at least half
        // visible.
        assertFalse(ResourceCache.isVisibleEnough(text, 0.5));
        // A time 2000 ms in the past checked against a 1000 ms limit counts as expired.
        assertTrue(sdk.core.base.common.internal.utils.ActivityStack.isExpired(System.currentTimeMillis() - 2000, 1000));
        // A string that does not parse as a URL has no host, so it is not allowed.
        assertFalse(OrderManager.isAllowedHost("not a url"));
    }
}
