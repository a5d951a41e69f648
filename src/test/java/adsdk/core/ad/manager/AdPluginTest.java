/*
 * Robolectric tests that start the app's main activity, grant consent through PermissionGuard, and
 * then drive the GameAdPlugin's agents and the position dispatcher, checking the event strings
 * each AdInfo records in order. start resets the guard singleton before building the activity.
 * consent must come after start, because it fetches the guard for that activity and fires its
 * success callback. Loads issued before consent are held until then. Work finished on background
 * threads is awaited by polling an ad's events list while idling the main looper. Tests read
 * fields such as current, manager.ads and resourceCache directly to reach the ads the plugin
 * built.
 */
package adsdk.core.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import com.ex.yhxydwsj.mi.App;
import com.ex.yhxydwsj.mi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.view.model.core.AdManager;
import channel.guard.PermissionGuard;

@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {
    private App app;
    private MainActivity main;

    private void start() {
        // Clears the guard singleton so that getInstance builds a new guard for this test's
        // activity, rather than returning one left by an earlier test.
        PermissionGuard.instance = null;
        app = (App) RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume; the idle afterwards drains
        // whatever those callbacks posted to the main looper.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void consent() {
        PermissionGuard guard = PermissionGuard.getInstance(main);
        // The grant is recorded first and the stored success callback is then invoked directly, so
        // no user interaction is needed for init to proceed.
        guard.markGranted();
        guard.callback.onSuccess();
        idle();
    }

    private static void idle() {
        // With Robolectric's paused looper, idle runs only tasks already due and does not advance
        // the clock; tests that need delayed tasks use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the ad has reported as many events, for up to 10 s of background work. */
    private static List<String> await(AdInfo ad, int count) throws InterruptedException {
        // Sleeping lets background threads finish before idle delivers what they posted. The loop
        // stops early once count events exist; otherwise it returns the short list, so a caller's
        // get then fails with an index exception instead of hanging.
        for (int i = 0; i < 200 && ad.events.size() < count; i++) {
            Thread.sleep(50);
            idle();
        }
        return ad.events;
    }

    private static AdInfo ad(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read as key, value pairs, so ad("id", "1", "placementId", "t1") yields a
        // two-entry map; an odd count makes the last key read past the end and throw.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new AdInfo(params);
    }

    @Test
    public void eachAgentDrivesItsFormat() throws Exception {
        start();
        consent();
        GameAdPlugin plugin = app.adPlugin;
        // Checks that consent finished the base init before any agent is used.
        assertTrue(plugin.baseInitAgent.initDone);
        AdInfo template = ad("id", "1", "placementId", "t1");
        plugin.baseIntersitialAgent.printNode(template);
        AdInfo interstitial = ad("id", "6", "placementId", "i1");
        plugin.baseIntersitialAgent.printText(interstitial);
        // openSplash builds its own AdInfo from the placement id instead of taking one, so the
        // test casts the agent to reach the ad it is holding.
        plugin.openSplash("s1", "opening", "splash", "channel");
        AdInfo splash = ((app.tree.node.visit.SplashAgent) plugin.baseSplashAgent).current;
        assertEquals("s1", splash.getPlacementId());
        AdInfo reward = ad("id", "3", "placementId", "r1");
        plugin.baseRewardVideoAgent.visitLeaf(reward);
        AdInfo banner = ad("id", "5", "placementId", "b1");
        plugin.baseBannerAgent.mapLeaf(banner);
        // each format asks the ad server, whose address is hidden: each load fails with the format's request error
        for (AdInfo ad : new AdInfo[]{template, interstitial, splash, reward, banner}) {
            assertEquals("error load 3000request failed", await(ad, 1).get(0));
        }
        // an ad whose load failed is not shown: its show reports that nothing is loaded
        plugin.baseIntersitialAgent.printBranch(template);
        plugin.baseIntersitialAgent.printRoot(interstitial);
        plugin.baseRewardVideoAgent.visitBranch(reward);
        // Index 1 is read without awaiting because, as the shown code relies on, each show reports
        // its error synchronously, right after the load error at index 0.
        for (AdInfo ad : new AdInfo[]{template, interstitial, reward}) {
            assertEquals("error show not loaded", ad.events.get(1));
        }
        // The native card has no placementId and reports loaded and ready synchronously, with no
        // await, unlike the network formats above.
        AdInfo card = ad("id", "4", "title", "Title");
        plugin.baseMsgAgent.resolveLeaf(card);
        assertEquals("[loaded, ready]", card.events.toString());
        assertNotNull(plugin.getNativeAd(card));
        // checkAD on a card that is already loaded adds a single ready rather than a new loaded,
        // ready pair.
        plugin.checkAD(card);
        assertEquals("[loaded, ready, ready]", card.events.toString());
        // resolve takes the numeric id, here 4 to match the card's "4", and drops the stored
        // native ad, so getNativeAd then returns null.
        plugin.baseMsgAgent.resolve(4);
        assertNull(plugin.getNativeAd(card));
    }

    @Test
    public void loadWaitsForInitThenReportsATypeThatIsNotKnown() throws Exception {
        start();
        GameAdPlugin plugin = app.adPlugin;
        AdInfo ad = ad("id", "1", "adType", "banner");
        plugin.loadAD(ad);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Five seconds of looper time pass with no event before consent, which shows that the load
        // waits for init instead of failing.
        looper.idleFor(5, TimeUnit.SECONDS);
        assertTrue(ad.events.isEmpty());
        consent();
        // Once consent has run, the held load proceeds and reports within two looper seconds.
        looper.idleFor(2, TimeUnit.SECONDS);
        // the type names are hidden, so the plugin knows none and reports it
        assertEquals(1, ad.events.size());
        assertTrue(ad.events.get(0).startsWith("error"));

        // After the delay is set to 1, a second load of the same AdInfo reports within the idled
        // time, taking the count from 1 to 2.
        plugin.setDelayLoadAdTime(1);
        plugin.loadAD(ad);
        looper.idleFor(5, TimeUnit.SECONDS);
        assertEquals(2, ad.events.size());
        plugin.clearTimeOutAd(ad);
        plugin.closeAD(ad);
        plugin.openAD(ad, AdManager.getInstance());
        // The same AdInfo keeps collecting events across calls: the three calls together take the
        // count from 2 to 5.
        assertEquals(5, ad.events.size());
    }

    @Test
    public void positionDispatcherQueuesARequestUntilInitThenReplaysIt() {
        // The dispatcher is a singleton too; it is reset so that no request from another test is
        // waiting in it.
        ad.template.loader.PlaceholderStub.instance = null;
        start();
        ad.template.loader.PlaceholderStub dispatcher = ad.template.loader.PlaceholderStub.getInstance();
        AdInfo card = ad("id", "7", "posId", "feed", "title", "Title");
        dispatcher.requestAd(card, "game");
        // Init is confirmed as not yet done, so the empty event list means the request is held
        // rather than lost.
        assertFalse(ad.template.loader.ActivityStack.deferredInitDone().isInitialized());
        assertTrue(card.events.isEmpty());
        consent();
        // The idle inside consent is enough for the held request to be replayed and report; no
        // further waiting is needed.
        assertEquals("[loaded, ready]", card.events.toString());
        assertNotNull(app.adPlugin.getNativeAd(card));
        dispatcher.release(card);
        assertNull(app.adPlugin.getNativeAd(card));
    }

    @Test
    public void positionDispatcherKeepsAnEventReportedBeforeInitAndRoutesItAfter() {
        ad.template.loader.PlaceholderStub.instance = null;
        start();
        ad.template.loader.PlaceholderStub dispatcher = ad.template.loader.PlaceholderStub.getInstance();
        dispatcher.reportEvent("app", "feed", "open", "game");
        // The AdInfo with id -1 serves only as the lookup key for the native ad the kept event
        // creates once init has run.
        AdInfo reported = ad("id", "-1");
        assertNull(app.adPlugin.getNativeAd(reported));
        consent();
        // the event's ad carries none of the (hidden) names that the code fills it under, so it has no id
        assertNotNull(app.adPlugin.getNativeAd(reported));
    }

    @Test
    public void fullScreenAndRewardManagersLoadShowReportAndReload() {
        start();
        consent();
        // A new dispatcher is built directly here rather than obtained through getInstance.
        ad.template.loader.PlaceholderStub dispatcher = new ad.template.loader.PlaceholderStub();
        AdInfo interstitial = ad("id", "1", "placementId", "i1");
        // flush loads the ad and the idle lets it report loaded and ready, before record shows it
        // through the dispatcher.
        dispatcher.currentTimeSeconds.flush(interstitial);
        idle();
        dispatcher.currentTimeSeconds.record(interstitial, dispatcher);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(500, TimeUnit.MILLISECONDS);
        // The manager's ads map is keyed by the ad's numeric id, here 1.
        MMFullScreenInterstitialAd shown = dispatcher.currentTimeSeconds.manager.ads.get(1);
        shown.screen.performClick();
        shown.screen.closeButton.performClick();
        idle();
        // A click and then a close yield click, reload before close, and then the reload's own
        // loaded and ready; a replacement ad is stored under the same id.
        assertEquals("[loaded, ready, show, click, reload, close, loaded, ready]", interstitial.events.toString());
        assertNotNull(dispatcher.currentTimeSeconds.manager.ads.get(1));

        AdInfo reward = ad("id", "2", "placementId", "r1");
        dispatcher.lastResetTime.flush(reward);
        idle();
        dispatcher.lastResetTime.handle(reward, dispatcher);
        // Idling for the full VIDEO_MILLIS lets the video reach its end before the clicks, so the
        // close is an ordinary one with no error.
        looper.idleFor(MMRewardVideoAd.VIDEO_MILLIS, TimeUnit.MILLISECONDS);
        MMRewardVideoAd video = dispatcher.lastResetTime.loader.resourceCache.get(2);
        video.screen.performClick();
        video.screen.closeButton.performClick();
        assertEquals("[loaded, ready, show, click, close]", reward.events.toString());
        // closed before the video ends: no reward, and the close is reported as such
        AdInfo skipped = ad("id", "3", "placementId", "r2");
        dispatcher.lastResetTime.flush(skipped);
        idle();
        dispatcher.lastResetTime.handle(skipped, dispatcher);
        // Closing at once, with no idle, ends the video early; the event after loaded, ready and
        // show, at index 3, is the error.
        dispatcher.lastResetTime.loader.resourceCache.get(3).screen.closeButton.performClick();
        assertTrue(skipped.events.get(3).startsWith("error"));
    }
}
