/*
 * Robolectric tests for the game-channel SDK entry point MiCommplatform: its init chain, login,
 * payment, cashier result codes, exit and order reporting. Before each test, init runs against a
 * ChannelServerStub that answers faultNotice. AccountPrefs is patched through its
 * changeQuickRedirect hook so that its server-address method returns the stub's URL. Setup waits
 * for the init listener, then removes the patch and stops the server. The pay and login helpers
 * turn the asynchronous listeners into blocking calls with a latch. Tests then compare result
 * codes: -102 for login without the service, -18003 for a refused purchase, -18005 for one cashier
 * failure, and 0 for success.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.ex.yhxydwsj.mi.App;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;
import com.xiaomi.gamecenter.server.ChannelServerStub;
import com.xiaomi.gamecenter.service.GameCenterServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MiCommplatformTest {

    private App app;
    private Activity activity;
    /**
     * Integer.MIN_VALUE means "listener not called yet". The wait loop in setup polls until it
     * changes.
     */
    private final AtomicInteger initCode = new AtomicInteger(Integer.MIN_VALUE);

    @Before
    public void startTheChannelSdk() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiAppInfo info = new MiAppInfo();
        info.setAppId("demo_app_id");
        // The JSON answer carries a fault notice with status 0, title and content. In the init
        // test this opens ViewFaultNoticeActivity.
        ChannelServerStub server = new ChannelServerStub()
                .answer("faultNotice", "{\"code\":200,\"faultNotice\":{\"status\":0,\"title\":\"Down\",\"content\":\"later\"}}");
        pointTheChannelServerAt(server);
        MiCommplatform.getInstance().init(app, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> methods, int code) {
                initCode.set(code);
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
        // Waits at most 100 rounds of 20 ms. Init steps run off the main thread and post back to
        // it, so each round both sleeps and idles the main looper.
        for (int i = 0; i < 100 && initCode.get() == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Removing the patch lets later code use its own server address, which the order-report
        // test depends on.
        AccountPrefs.changeQuickRedirect = null;
        server.stop();
    }

    /** The channel server's address is a hidden string: a hot-fix patch of AccountPrefs points it at the stand-in. */
    public static void pointTheChannelServerAt(final ChannelServerStub server) {
        // Only the method named "220" is redirected, and it returns the stub's URL. Every other
        // method runs its own code.
        AccountPrefs.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(String methodName, Object[] params) {
                return "220".equals(methodName);
            }

            @Override
            public Object accessDispatch(String methodName, Object[] params) {
                return server.getUrl();
            }
        };
    }

    private static MiBuyInfo buy(String order, int amount) {
        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId(order);
        info.setAmount(amount);
        return info;
    }

    /**
     * Blocks until the pay listener fires and returns its code. The test fails if 5 s pass without
     * an answer.
     */
    private static int pay(Activity activity, MiBuyInfo info) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger code = new AtomicInteger();
        MiCommplatform.getInstance().miUniPay(activity, info, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int c) {
                code.set(c);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return code.get();
    }

    /**
     * Blocks until the login listener fires. The reference holds [code, account].
     */
    private static AtomicReference<Object[]> login(Activity activity) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object[]> result = new AtomicReference<>();
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo account) {
                result.set(new Object[]{code, account});
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void initRunsItsChainAndReportsToTheListener() {
        assertSame(app, MiCommplatform.getApplicationContext());
        // AppInfoHelper.init asks for a system service under a hidden (empty) name and gets none: that step fails
        assertEquals(-1, initCode.get());
        // the later steps ran: the server's fault notice opened its screen
        assertEquals(ViewFaultNoticeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the lifecycle handler follows the game's activities
        Activity resumed = Robolectric.buildActivity(Activity.class).setup().get();
        // The lifecycle handler keeps the most recently resumed activity as the foreground one.
        assertSame(resumed, MiCommplatform.foregroundActivity.get());
    }

    @Test
    public void notConnectedLoginFailsAndPayOpensTheCashier() throws Exception {
        // Clears the fault-notice launch from setup, so only this test's launches are seen.
        shadowOf(app).clearNextStartedActivities();
        // A null service means the SDK is not connected to the game-center service.
        SDKConnection.setService(SDKConnection.getInstance(), null);
        Object[] result = login(activity).get();
        assertEquals(-102, result[0]);
        assertNull(result[1]);
        assertFalse(MiCommplatform.IS_LOGGED_IN);
        // without the service, pay goes to the in-app cashier
        MiCommplatform.getInstance().miUniPay(activity, buy("order-1", 600), null);
        assertEquals(PayListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // an invalid purchase is refused before either path
        assertEquals(-18003, pay(activity, buy("", 0)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serviceConnectionThenLoginSucceedsAndPayComesBackUnpaid() throws Exception {
        MiAccountInfo account = new MiAccountInfo("10086", "session", "player");
        GameCenterServiceStub service = new GameCenterServiceStub(account);
        SDKConnection connection = SDKConnection.getInstance();
        // init and connect come before the binder is delivered by calling onServiceConnected
        // directly. The connect latch is released once the connection result is set.
        connection.init(app, MiCommplatform.appInfo);
        connection.connect();
        new SDKServiceConnection(connection).onServiceConnected(new ComponentName("host", "svc"), service);
        assertTrue(SDKConnection.getConnectLatch(connection).await(5, TimeUnit.SECONDS));
        assertEquals(0, SDKConnection.getConnectResult());
        // The SDK registered its own callback with the service, and sent the anti flag as FALSE.
        assertSame(SDKConnection.getCallback(connection), service.callback);
        assertEquals(Boolean.FALSE, service.antiDisabled);

        Object[] result = login(activity).get();
        assertEquals(0, result[0]);
        assertSame(account, result[1]);
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        assertSame(account, MiCommplatform.getInstance().getMiAccountInfo());

        assertEquals(GameCenterServiceStub.UNPAID, pay(activity, buy("order-2", 600)));
        // a purchase without an order id is refused before the service is asked
        assertEquals(-18003, pay(activity, buy("", 600)));
        // One pay call shows that the second purchase was refused before it reached the service.
        assertEquals(1, service.payCalls);
    }

    @Test
    public void cashierResultsMapToPayCodes() throws Exception {
        final AtomicInteger code = new AtomicInteger();
        OnPayProcessListener listener = new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int c) {
                code.set(c);
            }
        };
        PayResultCallback2 callback = new PayResultCallback2("com.example.pay", activity, listener);
        // Failure code 713 maps to -18005, any other failure to -18003, and success to 0.
        callback.onPayFailed(713, "limit");
        assertEquals(-18005, code.get());
        callback.onPayFailed(1, "error");
        assertEquals(-18003, code.get());
        callback.onSuccess("order");
        assertEquals(0, code.get());
    }

    @Test
    public void exitDialogStopsAtItsHiddenLayoutAndExitTearsDown() throws Exception {
        MiCommplatform.getInstance().miAppExit(activity);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail();
        } catch (Resources.NotFoundException expected) {
            // the exit dialog's layout name is a hidden string, empty here
        }
        // The flag is set first so the test can see the exit button clear it while finishing the
        // activity.
        MiCommplatform.IS_LOGGED_IN = true;
        new ExitButtonListener(new ExitDialogTask(MiCommplatform.getInstance(), activity)).onClick(new View(activity));
        assertTrue(activity.isFinishing());
        assertFalse(MiCommplatform.IS_LOGGED_IN);
    }

    @Test
    public void orderReportStopsAtTheHiddenServerAddress() {
        // With the patch removed, the report goes to the SDK's own address and returns false.
        assertFalse(ReqReportOrder.report(app, new MiReportOrder("order-3", "10086", 600), MiCommplatform.appInfo));
    }
}
