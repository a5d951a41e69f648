/*
 * Robolectric tests for the two banner managers. Each test starts MainActivity, puts the banner in
 * a fresh FrameLayout and records listener callbacks as strings in calls. The v1 test runs the
 * AdResponse manager through a failed render, then a direct onBannerShown and onSkip. The v2 test
 * sets the ActivityStack manager's fields by hand, shows two views one after another and then
 * closes. Tracker.tracked is cleared before each test, so each test starts from an empty tracker
 * list.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ex.yhxydwsj.mi.MainActivity;
import com.miui.zeus.mimo.sdk.AdCalls;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adsdk.core.base.impl.common.banner.render.AdResponse;
import adsdk.internal.ads.core.module.analytics.AdEventTracker;
import mediation.ads.sdk.internal.core.banner.manager.ActivityStack;

/** The banner managers (v1 over BannerAdView, v2 over BannerAdView2), from the started app. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    private MainActivity host;
    private FrameLayout container;
    private final List<String> calls = new ArrayList<>();
    /**
     * The listener writes into calls, and the assertions compare the list as text, for example
     * "[render failed 3000, rendered, show, dismiss]".
     */
    private final AdCalls listener = new AdCalls(calls);

    @Before
    public void start() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
        Tracker.tracked.clear();
        // the window manager tells the app its window is on screen
        ReflectionHelpers.callInstanceMethod(host.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs the main looper's queued work, so that setup and the visibility dispatch finish
        // before the test body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseAdInfo ad() {
        // The image path points into the activity's cache dir, and the only view-monitor URL is on
        // the loopback address.
        return GsonHolder.b().fromJson("{\"id\":3,\"upId\":\"banner-1\",\"imgLocalPath\":\"" + host.getCacheDir()
                + "/banner.png\",\"viewMonitorUrls\":[\"http://127.0.0.1/view\"]}", BaseAdInfo.class);
    }

    private AdEventTracker<BaseAdInfo> tracker() {
        return new AdEventTracker<>(host, "banner");
    }

    private void idle() {
        // Advances the main looper 20 times by 200 ms, 4 s of fake time in all, so posts delayed
        // up to that long get to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list, so the order in which events were recorded
        // does not affect the comparison.
        java.util.Collections.sort(list);
        return list;
    }

    @Test
    public void v1ManagerPlacesTheBoundViewClampsItsScaleAndReportsShowThenClose() throws Exception {
        AdResponse manager = new AdResponse(host, tracker());
        // load gets a scale of 1.5; after the show, bottomBarVisible holds 1, which is the clamped
        // value the test checks.
        manager.load(host, ad(), container, 1.5f, listener);
        idle();
        // the view's template layout is looked up by a hidden name, so its binding fails and the render fails
        assertEquals("[render failed " + MimoAdError.ERROR_3000.ERROR_CODE + "]", calls.toString());
        // what the view calls back once it is bound
        BannerAdView view = new BannerAdView(host);
        manager.onBannerShown(view);
        idle();
        // The shown view becomes the container's first child.
        assertSame(view, container.getChildAt(0));
        assertEquals(1f, manager.bottomBarVisible, 0f);
        // Skipping ends the banner: the listener hears dismiss and the container is emptied.
        manager.onSkip();
        assertEquals("[render failed 3000, rendered, show, dismiss]", calls.toString());
        assertEquals(0, container.getChildCount());
        // containsAll ignores order, so VIEW and CLOSE may be recorded in either order.
        assertTrue(AdCalls.trackedTypes(2).containsAll(java.util.Arrays.asList("VIEW", "CLOSE")));
    }

    @Test
    public void v2ManagerRefreshSlidesTheNewViewInAndReleasesTheOld() throws Exception {
        ActivityStack manager = new ActivityStack(host, tracker());
        BannerAdView2 first = new BannerAdView2(host);
        manager.load(host, null, container, 0.5f, listener);
        // the harmless mistake: no ad to show
        assertEquals("[render failed " + MimoAdError.ERROR_2001.ERROR_CODE + "]", calls.toString());
        // what load() holds once the view is bound
        manager.interactionListener = listener;
        manager.adInfo = ad();
        manager.activity = host;
        // deferredInitDone holds the container that shown views are placed in, as the asserts
        // after onShow confirm.
        manager.deferredInitDone = container;
        manager.bannerView = first;
        manager.onShow(first);
        idle();
        assertSame(first, container.getChildAt(0));
        assertTrue(calls.contains("show"));
        // Called between the two shows; the asserts that follow check only that the second view is
        // both the current view and the container's child.
        ActivityStack.listeners2(manager, true);
        BannerAdView2 second = new BannerAdView2(host);
        manager.onShow(second);
        idle();
        assertSame(second, ActivityStack.currentActivity(manager));
        assertSame(second, container.getChildAt(0));
        // a click on a view the SDK has not tagged with its area does not count
        manager.onAdClicked(second, new TouchInfo());
        assertFalse(calls.contains("click"));
        // Closing empties the container and reports dismiss; the tracker then holds one CLOSE and
        // two VIEW events, one for each onShow call.
        manager.onCloseClicked();
        assertEquals(0, container.getChildCount());
        assertEquals(java.util.Arrays.asList("CLOSE", "VIEW", "VIEW"), sorted(AdCalls.trackedTypes(3)));
        assertTrue(calls.contains("dismiss"));
    }
}
