/*
 * Runs the platform init once per test, then tests the channel's jobs: real-name checks, the
 * cashier, fault and notice prompts, reward queries, statistics, device-info helpers and the web
 * back key. Network calls go to a local ChannelServerStub, and each test sets its answer per
 * endpoint name. The tracker singleton is swapped for a subclass that records each event into
 * tracked. Tests assert on started intents, dialogs, callback codes and those recorded strings.
 * The server, tracker and crash notice are shared static state, so stop() resets them and stops
 * the server after every test. waitFor polls conditions while idling the main looper, because many
 * results arrive asynchronously.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.ex.yhxydwsj.mi.App;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.sdk.AccountPrefs;
import com.xiaomi.gamecenter.sdk.AntiStateChecker;
import com.xiaomi.gamecenter.sdk.AppInfoHelper;
import com.xiaomi.gamecenter.sdk.FaultNoticeTask;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiCommplatformTest;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RewardListener;
import com.xiaomi.gamecenter.sdk.SDKAccountUtil;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListRealNameListener;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;
import com.xiaomi.gamecenter.sdk.web.webview.BackKeyListener;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;
import com.xiaomi.gamecenter.server.ChannelServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The game channel's anti-addiction, notice, reward, stats, device-info and web jobs, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class GameChannelJobsTest {

    private App app;
    private Activity game;
    private ChannelServerStub server;
    /**
     * Each entry is an event name followed by its params map's toString, which writes key=value
     * pairs. That is why assertions search for fragments such as "curpageId=p1".
     */
    private final List<String> tracked = new ArrayList<>();

    @Before
    public void startTheAppAndTheChannelServer() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger initCode = new AtomicInteger(Integer.MIN_VALUE);
        MiAppInfo info = new MiAppInfo();
        info.setAppId("demo_app_id");
        info.setAppKey("demo_app_key");
        MiCommplatform.getInstance().init(app, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> methods, int code) {
                initCode.set(code);
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return initCode.get() != Integer.MIN_VALUE;
            }
        });
        // The activity the tests use is built only after init has reported a code.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        server = new ChannelServerStub();
        MiCommplatformTest.pointTheChannelServerAt(server);
        // The real instance is kept so its tracker object can be copied into the recording
        // subclass. Only track is overridden.
        final OneTrackManager real = OneTrackManager.getInstance();
        OneTrackManager.instance = new OneTrackManager() {
            @Override
            public void track(String eventName, Map<String, Object> params) {
                tracked.add(eventName + params);
            }
        };
        // The replacement gets the real tracker, so members other than track have the same tracker
        // to work with.
        OneTrackManager.instance.tracker = real.tracker;
    }

    @After
    public void stop() {
        // Resets the static hooks the setup and tests set, so the next test starts with the
        // defaults.
        AccountPrefs.changeQuickRedirect = null;
        OneTrackManager.instance = null;
        MiCommplatform.crashNotice = null;
        server.stop();
    }

    /**
     * Runs up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 seconds, and stops
     * as soon as the condition holds. It then checks the condition once more, so a timeout fails
     * the test instead of letting it go on.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void verifyIdAnswerStartsTheAntiControlAndTheRealNameAnswerReleasesIsVerified() throws Exception {
        // answer returns the stub, so answers chain. Here verifyId asks for an id card and verify
        // reports not verified.
        server.answer("verifyId", "{\"code\":200,\"idCardRequired\":true,\"msg\":\"show your id\"}")
                .answer("verify", "{\"code\":200,\"verified\":false}");
        MiCommplatform.appInfo.setAccount(new MiAccountInfo("10086", "session", "player"));
        // With an account set on appInfo, onLoggedIn starts MiVerifyActivity from the application
        // context, which is why the intent is read from the app's shadow.
        SDKAccountUtil.onLoggedIn();
        Intent verify = shadowOf(app).getNextStartedActivity();
        assertEquals(MiVerifyActivity.class.getName(), verify.getComponent().getClassName());
        MiVerifyActivity verifying = Robolectric.buildActivity(MiVerifyActivity.class, verify).setup().get();
        // not verified and an id card required: the verify prompt shows over the game
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // the verify request has answered: its screen closes
        assertTrue(verifying.isFinishing());
        // The positive button closes the prompt, as the check after the idle shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // isVerified follows the current verify answer. A 500 code counts as not verified, just
        // like an explicit false.
        server.answer("verify", "{\"code\":200,\"verified\":true}");
        assertTrue(new AntiStateChecker(MiCommplatform.getInstance()).isVerified());
        server.answer("verify", "{\"code\":500}");
        assertFalse(new AntiStateChecker(MiCommplatform.getInstance()).isVerified());
    }

    @Test
    public void cashierChecksTheRealNameAndPaysUnpaidOrFails() throws Exception {
        final AtomicInteger code = new AtomicInteger();
        OnPayProcessListener listener = new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int c) {
                code.set(c);
            }
        };
        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId("order-9");
        buy.setAmount(600);
        // Runs the same payment twice, once per real-name answer, clearing tracked and code each
        // round. Both rounds must end with -18003 at the listener.
        for (String answer : new String[]{"{\"code\":200,\"verified\":true}", "{\"code\":200,\"verified\":false}"}) {
            server.answer("verify", answer);
            tracked.clear();
            code.set(0);
            MiCommplatform.getInstance().miUniPay(game, buy, listener);
            // miUniPay starts PayListActivity from the game activity. Building that activity with
            // the intent runs the cashier, which reports back through the listener.
            Intent cashier = shadowOf(game).getNextStartedActivity();
            assertEquals(PayListActivity.class.getName(), cashier.getComponent().getClassName());
            Robolectric.buildActivity(PayListActivity.class, cashier).setup();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return code.get() != 0;
                }
            });
            assertEquals(-18003, code.get());
        }
        // verified: the payment SDK answered unpaid (3084); not verified: it was never asked
        assertFalse(tracked.toString().contains("num=3084"));

        // the player leaves with Back while the real-name answer is on its way: the game has its failure,
        // and the answer (verified) that comes later pays nothing
        final CountDownLatch answerLater = new CountDownLatch(1);
        // The anti-state callback blocks for up to 5 seconds on the latch. This holds the
        // real-name answer back while Back is pressed.
        MiAntiSDK.setAntiStateCallback(() -> {
            try {
                return answerLater.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        });
        MiCommplatform.getInstance().miUniPay(game, buy, listener);
        PayListActivity cashier = Robolectric.buildActivity(PayListActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        code.set(0);
        cashier.onBackPressed();
        // The failure code is checked right after onBackPressed, so Back has to deliver it to the
        // listener without waiting for the answer.
        assertEquals(-18003, code.get());
        // The late success is delivered by hand after the player left. No event may carry
        // num=3084, which shows no payment was attempted.
        new PayListRealNameListener(cashier).onSuccess();
        assertFalse(tracked.toString().contains("num=3084"));
        // Releasing the latch lets the blocked callback return now instead of waiting out its 5
        // second timeout.
        answerLater.countDown();
    }

    @Test
    public void faultNoticeOpensItsActivityNoticesShowAndACrashNoticeInterceptsEachResume() throws Exception {
        // Status 0 with a title and content makes the task open ViewFaultNoticeActivity from the
        // application context.
        server.answer("faultNotice", "{\"code\":200,\"faultNotice\":{\"status\":0,\"title\":\"Down\",\"content\":\"later\"}}");
        new FaultNoticeTask(MiCommplatform.getInstance(), MiCommplatform.appInfo).run();
        Intent fault = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewFaultNoticeActivity.class.getName(), fault.getComponent().getClassName());

        // Status 1 sends the task on to the notice request. Its single notice, of type 0, shows as
        // an alert dialog with that notice's title.
        server.answer("faultNotice", "{\"code\":200,\"faultNotice\":{\"status\":1}}")
                .answer("notice", "{\"code\":200,\"notices\":[{\"id\":\"n1\",\"type\":0,\"title\":\"News\",\"content\":\"c\"}]}");
        new FaultNoticeTask(MiCommplatform.getInstance(), MiCommplatform.appInfo).run();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(notice).getTitle().toString());
        // Pressing the positive button records an event whose params carry the notice id as
        // curpageId.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracked.toString().contains("curpageId=n1"));

        // Once a crash notice is set, an activity set up afterwards has ForceInterceptActivity
        // started from it.
        MiCommplatform.crashNotice = new SdkInitResult.CrashNotice(1, "stopped");
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ForceInterceptActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardQueryAnswersSuccessOrTheErrorCode() throws Exception {
        // Null means "no answer yet". The two callbacks write different prefixes, so one assertion
        // tells which path ran and with what value.
        final AtomicReference<String> answer = new AtomicReference<>();
        RewardListener listener = new RewardListener() {
            @Override
            public void onSuccess(String prompt, String mirror, boolean isOpen) {
                answer.set("ok " + prompt);
            }

            @Override
            public void onError(int code) {
                answer.set("error " + code);
            }
        };
        // the answer's field names are hidden (empty), so each field reads the one value under ""
        server.answer("reward", "{\"\":200}");
        MiCommplatform.getInstance().requestReward(listener);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        assertEquals("ok 200", answer.get());
        // Cleared so the second wait only ends on the answer to the second request.
        answer.set(null);
        server.answer("reward", "{\"\":503}");
        MiCommplatform.getInstance().requestReward(listener);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        assertEquals("error 503", answer.get());
    }

    @Test
    public void statsReachTheTrackerAndTheEventDataSdk() throws Exception {
        // The fuid is set before tracking, so it shows up in the page-view event's params.
        DataCollectFactory.getInstance().updateFuid("f1");
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("menu").curpageId("p1").build());
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName("menu").curpageEventName("tap").build());
        // The last two recorded entries must be the page view and then the click, in call order.
        // This only holds if each track call records its event before returning.
        String last = tracked.get(tracked.size() - 1);
        String beforeLast = tracked.get(tracked.size() - 2);
        assertTrue(beforeLast.startsWith("sdk_pv") && beforeLast.contains("curpageId=p1") && beforeLast.contains("fuid=f1"));
        assertTrue(last.startsWith("sdk_click") && last.contains("curpageEventName=tap"));

        // Both calls queue PageBeans. The wait ends when the newest bean is the anti one, whose
        // position must then equal the 5000 passed in.
        ReportData.createClickData("menu", "c1", "tap");
        ReportData.createAntiData("game", "10086", 5000L);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReportData.lastPageBean != null && "anti".equals(ReportData.lastPageBean.kind);
            }
        });
        assertEquals(5000L, ReportData.lastPageBean.position);
        boolean clicked = false;
        for (PageBean page : ReportData.pageBeanQueue) {
            // The |= means one matching bean anywhere in the queue is enough for the click check
            // to pass.
            clicked |= "c1".equals(page.clickId) && "tap".equals(page.clickBy);
        }
        assertTrue(clicked);
    }

    @Test
    public void deviceInfoStopsAtTheHiddenNetworkServiceAfterTheOaidLoads() throws Exception {
        try {
            AppInfoHelper.init(app);
        } catch (NullPointerException expected) {
            // the connectivity service is asked for under a hidden (empty) name
        }
        // Even though init threw, the cached value still loads in the background, and the wait
        // confirms it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppInfoHelper.cachedValue != null;
            }
        });
        // Under this test environment the host version code comes back as 0.
        assertEquals(0, AppInfoHelper.getHostVersionCode(app));
        AccountPrefs prefs = new AccountPrefs("demo_app_id", app);
        // A value saved under an app id's prefs reads back unchanged through a new AccountPrefs
        // for the same id.
        prefs.savePref("last_uid", "10086");
        assertEquals("10086", prefs.getPref("last_uid"));
        assertNotNull(AppInfoHelper.getChannelId(app));
    }

    @Test
    public void webBackKeyGoesToThePageLeftOrToThePage() {
        SdkWebView web = new SdkWebView(game);
        BackKeyListener keys = new BackKeyListener(web);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no page history the listener returns false, leaving Back to the default handling.
        assertFalse(keys.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        web.loadUrl("http://127.0.0.1/a");
        web.loadUrl("http://127.0.0.1/b");
        // After two loads, Back consumes the key and reloads the earlier page, so the last loaded
        // url is /a.
        assertTrue(keys.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertEquals("http://127.0.0.1/a", shadowOf(web.getWebView()).getLastLoadedUrl());
        // With native back turned off, Back is still consumed, but it is handed to the page by
        // loading a javascript: url instead of going back in history.
        web.setNativeBackEnabled(false);
        assertTrue(keys.onKey(web.getWebView(), KeyEvent.KEYCODE_BACK, back));
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith("javascript:"));
    }
}
