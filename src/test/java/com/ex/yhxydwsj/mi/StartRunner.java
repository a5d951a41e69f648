/*
 * Starts the application and its launcher under Robolectric, then prints a report of what startup
 * set going and the first screen it opened. After the main looper drains, the start test reads
 * singletons and static fields across the ad, analytics, social, channel and account packages, so
 * each line shows state left behind by Application.onCreate and MainActivity. It also builds and
 * binds one native ad card by hand. If the launcher started another activity, that activity is
 * built from the same intent and set up, and its visible buttons and texts are printed by a
 * recursive walk over the view tree.
 */
package com.ex.yhxydwsj.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.AdManager;
import app.api.request.json.config.ConfigService;
import app.util.base.model.classtable.info.AppInfoHelper;
import app.common.util.system.ManagerFactory;
import app.common.util.system.logging.LogManager;
import app.common.util.system.support.ResourceUtils2;
import app.launcher.AppContext;

/** The README's start command: starts the app in Robolectric and prints the first screen and what the start set going. */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    /**
     * Nothing is asserted, so the test fails only when a step throws outside the guarded setup of
     * the first screen.
     */
    @Test
    public void start() {
        App app = (App) RuntimeEnvironment.getApplication();
        // setup() drives the launcher through create, start and resume, so its startup decisions,
        // such as which screen to open, are made before the looper is drained.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted to the main looper during startup, so the flags printed below
        // include deferred init.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== started");
        System.out.println("application: " + app.getClass().getName() + ", context holder set: " + (AppContext.context == app));
        System.out.println("init chain finished: " + app.initFinished);
        System.out.println("ad sdk initialized: " + AdManager.getInstance().isInitialized());
        // The card's AdInfo is built from a string map. The card is bound with a null argument,
        // and card.events then shows what the binding reported.
        java.util.HashMap<String, String> ad = new java.util.HashMap<>();
        ad.put("type", "0");
        ad.put("style", "9");
        adsdk.core.ad.manager.AdInfo card = new adsdk.core.ad.manager.AdInfo(ad);
        new app.ui.view.layout.card.AdCardView(main, new ads.view.model.listener.AdResponse(main, card)).bindCard(null);
        System.out.println("native card: compact card on the launcher, reported " + card.events);
        // initDone is negated, so the line prints true while the plugin is still waiting.
        System.out.println("ad plugin: " + app.adPlugin.getName() + " with its agents, waiting for consent to init: "
                + !app.adPlugin.baseInitAgent.initDone);
        System.out.println("launch count: " + ResourceUtils2.getDeviceInfo().getCount());
        System.out.println("ad sdk config context: " + adsdk.core.base.common.support.util.AppConfig.getContext().getClass().getName());
        System.out.println("event tracker started: " + (com.xiaomi.ad.common.onetrack.OneTrackManager.getInstance().tracker != null));
        System.out.println("ad formats: asset cache ready " + (adsdk.internal.common.base.core.cache.resource.ResourceCacheFactory
                .getResourceCache() != null) + ", reward and web page screens declared " + (app.getPackageManager().resolveActivity(
                new Intent(app, com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity.class), 0) != null));
        System.out.println("ad plugin: context set " + (com.qq.e.comm.plugin.core.SdkContext.getInstance().getContext() == app)
                + ", services ready " + com.qq.e.comm.plugin.service.ServiceManager.getInstance().ready
                + ", core modules started " + com.qq.e.comm.plugin.scheduler.ReportScheduler.getInstance().started
                + ", reports kept " + com.qq.e.comm.plugin.report.ReportManager.sent.size());
        System.out.println("app support: log printer forced " + LogManager.getInstance().resourceCache.forceLog
                + ", shared pool " + ManagerFactory.executor.getClass().getSimpleName());
        System.out.println("app utilities: version check ran (version code " + AppInfoHelper.adInfo + ")");
        System.out.println("app ad loading: interstitial loads through " + new com.miui.zeus.mimo.sdk.InterstitialAd().loader.getClass().getName()
                + ", creative cache " + AdManager.getInstance().getResourceCache().getClass().getName());
        System.out.println("analytics library stand-in got: " + com.umeng.analytics.MobclickAgent.calls
                + ", foreground seconds: " + analytics.bridge.LifecycleManager.getInstance().timer.totalDuration
                + ", event pipeline started: " + (ConfigService.getService().getState() == 1));
        System.out.println("social agents loaded: " + (com.lanvinix.social.AgentManager.getInstance().getDefaultAgent() != null)
                + " (their config stops at hidden values)");
        System.out.println("channel: [" + sdk.core.base.base.config.AdConfig.getInstance().getChannelCode() + "]");
        System.out.println("float ball over the launcher: " + com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager.getInstance().isShowing() + " (it shows after a login)");
        System.out.println("game channel server (notices, reward, real name): [" + new com.xiaomi.gamecenter.sdk.AccountPrefs("", app).getServerUrl() + "]");
        System.out.println("ad sdk helpers: log gating " + (sdk.core.runtime.platform.service.common.Request.getInstance()
                .getLogSettings().isEnabled() ? "on" : "off") + ", stats pool up to "
                + lib.sdk.core.network.StatsState.ActivityStack.loadListener + " threads");
        // Pops the first intent the launcher started. It is null when the launcher started
        // nothing, and then no screen is printed.
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("== first screen: " + (next == null ? "none" : next.getComponent().getClassName()));
        if (next == null) {
            return;
        }
        ActivityController<? extends Activity> screen;
        try {
            // The class is loaded by name from the intent's component and built with that same
            // intent, so the screen sees the extras it was started with.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A screen that throws in onCreate is reported, and its view tree is still printed from
        // whatever onCreate built before the throw.
        try {
            screen.setup();
        } catch (RuntimeException e) {
            System.out.println("(the screen stopped in onCreate: " + e + ")");
        }
        print(screen.get().getWindow().getDecorView(), "");
    }

    /**
     * Walks the tree depth-first and skips a view that is not visible together with all of its
     * children. Button is tested before TextView because Button is a TextView subclass. The indent
     * is passed on unchanged, so the output is one flat list.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            System.out.println(indent + "[button] " + ((Button) view).getText());
        } else if (view instanceof TextView) {
            System.out.println(indent + "[text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
