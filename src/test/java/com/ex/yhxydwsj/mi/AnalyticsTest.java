/*
 * Robolectric tests for the analytics layer: an AnalyticsHub that loads a plugin by class name and
 * forwards game and page calls to it, an event cache, a foreground timer, daily and ad-type
 * reporters and an event pipeline that uploads to a local JDK HttpServer. Each forwarded call is
 * checked as a string in the shared MobclickAgent.calls list, which is cleared before every test
 * together with a fresh hub lookup. Tests that check forwarded calls first load the plugin through
 * reflection. Some paths are expected to end in StringIndexOutOfBoundsException thrown from the
 * logging code, and the tests assert that through the stack trace.
 */
package com.ex.yhxydwsj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.qq.e.base.IBase;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.valtavel.k.AnalyticsHub;
import com.xiaomi.onetrack.util.IoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import analytics.bridge.EventCache;
import analytics.bridge.LifecycleManager;
import app.ad.report.event.logger.AdInfoReporter;
import app.ad.report.tracker.ActivityTracker;
import app.api.request.json.app.EventReporter;
import app.api.request.json.builder.ActivityUtils;
import app.common.util.system.support.AdPlugin;
import app.common.util.system.support.PrefsStore;
import app.data.store.analytics.PlaceholderStub;
import app.util.base.model.singleton.PlaceholderStub.QuotaBucket;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** An activity of the ad plugin, marked as such. */
    public static class PluginActivity extends Activity implements IBase {
    }

    private App application;
    private AnalyticsHub hub;
    private final List<String> calls = MobclickAgent.calls;

    @Before
    public void startTheApp() {
        application = (App) RuntimeEnvironment.getApplication();
        // Drops the hub's entry from QuotaBucket.adInfo before getInstance, so each test looks the
        // hub up again.
        QuotaBucket.adInfo.remove(AnalyticsHub.class);
        hub = AnalyticsHub.getInstance();
        calls.clear();
    }

    /** What the attach hook does with each class name that the config gives. */
    private void loadPlugin() throws Exception {
        Method load = AnalyticsHub.class.getDeclaredMethod("loadListener", String.class, Context.class);
        // loadListener is not public, and getDeclaredMethod finds it only on AnalyticsHub itself,
        // so access must be forced.
        load.setAccessible(true);
        load.invoke(hub, "com.sdk.umeng.UmengAnalytics", application);
    }

    @Test
    public void hubFansCallsOutToThePluginFromTheStartedApp() throws Exception {
        try {
            // The attach hook is expected to throw from the LogSettingsEntry constructor;
            // returning normally fails the test.
            hub.applicationAttachBaseContext(application, application);
            throw new AssertionError("the plugins' config should stop at the logger's hidden separator");
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(Log.getStackTraceString(expected).contains("LogSettingsEntry.<init>"));
        }
        // Attach stopped before any plugin was loaded, so the plugin is loaded directly here.
        loadPlugin();
        hub.applicationOnCreate(application);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launcher.get().afterConsent();
        hub.onPageStart("shop");
        hub.buy("sword", 1, 9.5);
        hub.startLevel("1-1");
        hub.profileSignIn("u1");
        launcher.pause();
        // calls.toString() is the failure message, so a miss shows every recorded call.
        assertTrue(calls.toString(), calls.contains("preInit  "));
        assertTrue(calls.toString(), calls.contains("onEventObject  null"));
        assertTrue(calls.contains("onPageStart shop"));
        assertTrue(calls.contains("game.buy sword 1 9.5"));
        assertTrue(calls.contains("game.startLevel 1-1"));
        assertTrue(calls.contains("onProfileSignIn u1"));
        assertTrue(calls.contains("onPause MainActivity"));
    }

    @Test
    public void pluginMapsPayChannels() throws Exception {
        loadPlugin();
        hub.pay(6, 60, 3);
        hub.pay(6, "gem", 2, 3, 120);
        hub.pay(1, 10, 200);
        // The last argument is mapped to a channel before forwarding: 3 becomes 23, 120 becomes 70
        // and 200 becomes 1, while amounts are sent as doubles.
        assertEquals(List.of("game.pay 6.0 60.0 23", "game.pay 6.0 gem 2 3.0 70", "game.pay 1.0 10.0 1"), calls);
    }

    @Test
    public void eventReporterSendsEventsWithTheDeviceIds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.eventReporter.isSupported(main));
        HashMap<String, String> params = new HashMap<>();
        params.put("score", "12");
        main.eventReporter.sendEvent(main, "level_up", params);
        main.eventReporter.reportPayment(6.0, "gem", 2, 3.0, 4);
        main.eventReporter.reportLocation(1.5, 2.5, 7);
        // The checks count back from the end because starting the activity may record calls of its
        // own first.
        String sent = calls.get(calls.size() - 3);
        assertTrue(sent, sent.startsWith("onEventObject level_up {") && sent.contains("score=12"));
        // Unlike hub.pay, the reporter passes the last argument through unchanged (4 stays 4), and
        // reportLocation forwards only the two coordinates.
        assertEquals("game.pay 6.0 gem 2 3.0 4", calls.get(calls.size() - 2));
        assertEquals("setLocation 1.5 2.5", calls.get(calls.size() - 1));
    }

    @Test
    public void behaviourCountersCountKeyEventsAndForegroundTime() {
        EventCache cache = EventCache.getInstance();
        List<String> heard = new ArrayList<>();
        cache.savePendingEvents(new ArrayList<>(Collections.singletonList("")));
        cache.setListener((event, params) -> heard.add(String.valueOf(params)));
        int before = cache.getCount("lv5");
        // The label "lv5" both raises the cache's count for that key and reaches the listener as
        // the parameter map {=lv5}.
        hub.event(application, "", "lv5");
        assertTrue(cache.getCount("lv5") > before);
        assertEquals(List.of("{=lv5}"), heard);

        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        long total = LifecycleManager.getInstance().timer.totalDuration;
        // Advancing the looper clock by 5 s and then pausing adds exactly 5 to totalDuration, so
        // the timer counts whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        launcher.pause();
        assertEquals(total + 5, LifecycleManager.getInstance().timer.totalDuration);
    }

    @Test
    public void analyticsWrapperReportsEventsAndPages() {
        Robolectric.buildActivity(MainActivity.class).setup();
        HashMap<String, Object> params = new HashMap<>();
        params.put("item", "x");
        PlaceholderStub.onEvent("buy", params);
        PlaceholderStub.onPage("home");
        PlaceholderStub.logEventWithValue("stay", 7);
        assertTrue(calls.get(0), calls.get(0).startsWith("onEventObject buy {") && calls.get(0).contains("item=x"));
        assertTrue(calls.get(1).startsWith("onEventObject home {"));
        assertEquals("onEventObject stay {=7}", calls.get(2));
    }

    @Test
    public void dailyCounterReportsStopAtTheLoggerAndAdTypesReachTheHub() throws Exception {
        loadPlugin();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A first value and a run of recordDailyReset, then a different value, so the next reset
        // run reaches the reporting path.
        PrefsStore.putString("", "");
        AdInfoReporter.recordDailyReset();
        PrefsStore.putString("", "yesterday");
        try {
            assertStopsAtTheLogger(AdInfoReporter::recordDailyReset);
            assertStopsAtTheLogger(() -> AdInfoReporter.report(new ActivityTracker("ad_show", 3, "7")));
        } finally {
            // The key is removed in finally so no later test sees the stored value.
            PrefsStore.remove("");
        }

        AdPlugin.reportAdType(application, MainActivity.class.getName());
        AdPlugin.reportAdType(application, PluginActivity.class.getName());
        // An activity that does not implement IBase is reported as 0 and one that does as 1.
        assertEquals(List.of("onEventObject  {=0}", "onEventObject  {=1}"), calls);
    }

    /**
     * Passes only when the job throws StringIndexOutOfBoundsException from
     * ConsoleLogPrinter.print; any other exception propagates, and a normal return fails.
     */
    private static void assertStopsAtTheLogger(Runnable job) {
        try {
            job.run();
            throw new AssertionError("should stop at the logger's hidden separator");
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(Log.getStackTraceString(expected).contains("ConsoleLogPrinter.print"));
        }
    }

    @Test
    public void pipelineSendsTrackedEventsToTheTrackerAndUploadsThem() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The -1 length sends the 200 status with no response body.
        server.createContext("/collect", exchange -> {
            received.add(new String(IoUtils.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // The pipeline takes its upload URL from the app's meta-data under event_collect_url, so
        // this points it at the local server.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString("event_collect_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/collect");
        ActivityUtils tracker = ActivityUtils.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);
        int kept = EventReporter.getInstance().getLoadCount();
        tracker.track("level_up", params);
        // Without the stored value the first track adds nothing to the pending count.
        assertEquals("the reported state and its marker are both hidden (empty): skipped", kept, EventReporter.getInstance().getLoadCount());
        PrefsStore.putString("", "reported");
        try {
            tracker.track("level_up", params);
            tracker.trackEvent(1, "ch", "home");
            // With the value stored, track and trackEvent each add one pending event.
            assertEquals(kept + 2, EventReporter.getInstance().getLoadCount());
            ActivityController<PluginActivity> ad = Robolectric.buildActivity(PluginActivity.class).setup();
            // Running and then pausing a plugin activity for 2 s of looper time is what triggers
            // the upload of the pending events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ad.pause();
            // Waits up to 10 s for the upload; the body must carry the tracked level, the ad
            // location and a duration.
            String body = received.poll(10, TimeUnit.SECONDS);
            assertTrue(body, body.contains("\"level\":3") && body.contains("\"ad_location\":\"home\"") && body.contains("\"duration\""));
            // The pending count drops to 0 once the events are uploaded.
            assertEquals(0, EventReporter.getInstance().getLoadCount());
        } finally {
            PrefsStore.remove("");
            server.stop(0);
        }
    }

    @Test
    public void aNullLabelIsSentAsAPlainEventWithTheLaunchCount() throws Exception {
        loadPlugin();
        // A null label still yields exactly one forwarded event whose map starts with an empty
        // key.
        hub.event(application, "tap", (String) null);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("onEventObject tap {="));
    }
}
