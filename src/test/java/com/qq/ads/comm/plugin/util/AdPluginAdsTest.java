/*
 * Robolectric tests for the ad plugin's helpers: parsing and filtering an ad answer, the four ad
 * rules, building and decoding a report, recording a bid, sending tracking requests, logging stat
 * events and checking expiry. Before each test a loopback HttpServer starts. It records each
 * request URI in a blocking queue and answers 204 with no body, so tests that cause requests poll
 * the queue to see what arrived. Tests that depend on plugin settings first load them through
 * SdkContext.init, because the code under test reads them from there. The server is stopped after
 * every test.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.ad.AdSlot;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdDetail;
import com.qq.e.comm.plugin.model.ApkInfo;
import com.qq.e.comm.plugin.nativead.NativeAdData;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Robolectric runner supplies the Application and the main looper that idleFor moves forward
 * in fake time.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPluginAdsTest {

    private Application app;
    private HttpServer server;
    /**
     * Holds each request's path and query in arrival order. poll(5, SECONDS) returns null on
     * timeout, so a request that never comes fails the assertEquals rather than hanging. JUnit
     * makes a new instance per test, so the queue starts empty each time.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which base() reads back. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().toString());
            // A response length of -1 sends no body, so a client reading the answer finishes at
            // once.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Every URL the tests build starts here, so all their requests land on this test's own server.
     */
    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The plugin's settings with each setting whose (hidden, here empty) name the code reads set to the value. */
    private void hiddenSettings(Object value) throws Exception {
        // Every setting read under that one name gets the same value, so a single call turns all
        // switches on (1) or off (0), or sets a string such as the template base.
        SdkContext.getInstance().init(app, new JSONObject().put("", value));
    }

    @Test
    public void anAnswerWithoutARedirectIsReturnedEvenWithARedirectLimitOfZero() throws Exception {
        // Even with the limit at 0, followRedirects must return the same connection unchanged when
        // the answer is not a redirect.
        hiddenSettings(0);
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + "/plain").openConnection();
        assertSame(connection, NetworkUtil.followRedirects(connection));
        assertEquals(204, connection.getResponseCode());
        assertEquals("/plain", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void anAnswerIsParsedAndFilteredAndInstalledAppsAreKnown() throws Exception {
        // the answer's field names are hidden (empty here): {"": {placement: {"": [ads]}}}
        JSONArray ads = new JSONArray().put(new JSONObject().put("title", "a")).put(new JSONObject().put("", 38));
        // The placement key "pos1" must match the id passed to parseAdArray, or no ads are found
        // under it.
        JSONObject answer = new JSONObject().put("", new JSONObject().put("pos1", new JSONObject().put("", ads)));
        Pair<JSONArray, Pair<Integer, Integer>> parsed = AdUtils.parseAdArray(answer, "pos1", new AdEvent2(), false);
        // Both entries survive parsing, including the one with no title.
        assertEquals(2, parsed.first.length());
        assertEquals(2000, (int) parsed.second.first);

        List<JSONObject> kept = AdUtils.filterAds(parsed.first, new AdSlot("pos1", AdType.NATIVEEXPRESSAD), "pos1");
        assertEquals(2, kept.size()); // the download ad's package sits under a hidden name, so it stays

        com.qq.e.comm.plugin.data.AdData installed = new com.qq.e.comm.plugin.data.AdData();
        installed.apkInfo = new ApkInfo();
        installed.apkInfo.setAppKey(app.getPackageName());
        // isInstalledApk asks the package manager about apkInfo's app key. Under Robolectric the
        // app's own package is installed and an unknown one is not.
        assertTrue(AdUtils.isInstalledApk(app, installed));
        installed.apkInfo.setAppKey("com.example.absent");
        assertFalse(AdUtils.isInstalledApk(app, installed));
    }

    @Test
    public void eachOfTheFourAdRulesRejectsItsCase() throws Exception {
        hiddenSettings(1); // the time, content and download checks are on
        NativeAdData ad = new NativeAdData();
        ad.posId = "pos1";
        ad.title = "title";
        ad.creativeType = 30;
        ad.adInfo = new com.qq.e.comm.plugin.data.AdData();
        ad.adDetail = new AdDetail();
        ad.adDetail.packageName = "com.example.app";
        // This baseline passes every rule. Each block below breaks exactly one field and puts it
        // back, so each assertFalse tests a single rule.
        assertTrue(AdFilter.passesAllRules(ad));

        AdData noDetail = new AdData();
        // A bare AdData with no detail fails before any field rule applies.
        assertFalse(AdFilter.passesAllRules(noDetail));

        // A start time 3600 past the time provider's current time lies in the future, so the time
        // rule rejects the ad.
        ad.adDetail.startTime = SdkContext.getInstance().getTimeProvider().getCurrentTime() + 3600;
        assertFalse(AdFilter.passesAllRules(ad));
        ad.adDetail.startTime = 0;

        ad.adDetail.needsContentCheck = true;
        ad.title = "";
        // With the content check on, an empty title is enough to reject the ad.
        assertFalse(AdFilter.passesAllRules(ad));
        ad.adDetail.needsContentCheck = false;

        ad.adDetail.packageName = "";
        // With the download check on, an empty package name rejects the ad.
        assertFalse(AdFilter.passesAllRules(ad));
    }

    @Test
    public void aReportIsBuiltEncodedAndDecodedBack() throws Exception {
        hiddenSettings(0);
        String encoded = ReportBuilder.buildEncodedReport("pos1");
        assertFalse(encoded.isEmpty());
        // No brace in the output shows the JSON was encoded. decodeBase64Report reverses the
        // encoding, which gives parseable JSON back.
        assertFalse(encoded.contains("{"));
        JSONObject decoded = new JSONObject(ReportBuilder.decodeBase64Report(encoded));
        // every field name is hidden (empty), so the last one written, the supported ad types, is what stays
        assertTrue(decoded.getJSONObject("").has(String.valueOf(AdType.SPLASH.code)));
    }

    @Test
    public void aBidIsReportedOnceWhileTheSwitchIsOn() throws Exception {
        hiddenSettings(1);
        // Which ad was reported depends on the IBidding object as well as the bid id, so a fresh
        // anonymous instance stands for a different ad.
        IBidding ad = new IBidding() { };
        com.qq.e.comm.plugin.data.AdData data = new com.qq.e.comm.plugin.data.AdData();
        assertFalse(BiddingReporter.isReported("bid1", ad));
        BiddingReporter.reportExposure(200, data, "bid1", new AdEvent2(), ad);
        assertTrue(BiddingReporter.isReported("bid1", ad));
        // Same bid id, different object: not reported. The record is therefore per ad instance,
        // not per id.
        assertFalse(BiddingReporter.isReported("bid1", new IBidding() { }));
    }

    @Test
    public void trackingPingsAndTheRenderedTemplateReachAServerOnThisMachine() throws Exception {
        EventTracker.requestUrl(base() + "/ping?a=1");
        assertEquals("/ping?a=1", received.poll(5, TimeUnit.SECONDS));

        AdData item = new AdData();
        item.reportable = true;
        item.reportUrl = base() + "/report";
        // reportFromItem sends a request only because reportable is true and reportUrl is set. The
        // request hits the path /report.
        ReportUtil.reportFromItem(item);
        assertEquals("/report", received.poll(5, TimeUnit.SECONDS));

        hiddenSettings(base() + "/template/"); // the template base, under its hidden name
        // The view id is appended to the template base, so "view1" becomes base +
        // "/template/view1".
        FeatureSwitch.reportAndTrack("view1");
        assertEquals("/template/view1", received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void statEventsGoToTheCollectionClient() {
        // Clearing first keeps reports from earlier tests from matching the ids looked up below.
        ReportManager.sent.clear();
        StatReporter.reportTracked(120, 2, "http://example.invalid/ok", new AdEvent2().setPosId("pos1"));
        ReportHelper.reportCode(new AdEvent2(), 5);
        // the start-up's own reports may arrive from the IO pool meanwhile: look the two up by their ids
        ReportManager.Report tracked = sent(2020001);
        assertEquals(2, (int) tracked.value);
        assertEquals("pos1", tracked.event.posId);
        assertEquals(5, (int) sent(9411007).value);
    }

    /**
     * Copies the list to an array before scanning, so reports added meanwhile from another thread
     * cannot disturb the loop. Returns the first report with the id. If none matches, it fails
     * with the list's size.
     */
    private static ReportManager.Report sent(int eventId) {
        for (ReportManager.Report report : ReportManager.sent.toArray(new ReportManager.Report[0])) {
            if (report.eventId == eventId) {
                return report;
            }
        }
        throw new AssertionError("no report " + eventId + " in " + ReportManager.sent.size());
    }

    @Test
    public void anErrorAnswerAnExpiredAdAndANullAnswerAreRefused() throws Exception {
        Pair<JSONArray, Pair<Integer, Integer>> failed =
                AdUtils.parseAdArray(new JSONObject().put("", 7), "pos1", new AdEvent2(), true);
        // With the error flag set and no ad data, parsing yields no array and puts 2001 in the
        // second slot of the status pair.
        assertNull(failed.first);
        assertEquals(2001, (int) failed.second.second);
        // Moving fake time forward 10 s makes elapsedRealtime() - 1000 a positive past time.
        // isExpired then holds for it and not for a time 60 s ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AdUtils.isExpired(SystemClock.elapsedRealtime() - 1000));
        assertFalse(AdUtils.isExpired(SystemClock.elapsedRealtime() + 60000));
        // A null ad gives a null URL instead of an exception.
        assertNull(AdDataParser.getAdUrl(null));
    }
}
