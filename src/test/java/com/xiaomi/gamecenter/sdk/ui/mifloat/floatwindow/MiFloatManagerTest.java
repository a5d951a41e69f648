/*
 * Drives the float ball through a real platform init, a login over a service connection and a game
 * resume, then checks where the ball's view sits and how it reacts. The setup runs init, builds a
 * plain activity, hands the SDK connection a GameCenterServiceStub that carries an account, logs
 * in, and pauses then resumes the activity so the manager attaches the ball. Every test starts
 * from that attached ball. The manager is a process-wide singleton and its float view is a static
 * field, so exit() tears the manager down and clears the logged-in flag before the next test's
 * setup. Idling the main looper between steps runs the UI work the manager posts.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ex.yhxydwsj.mi.App;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SDKServiceConnection;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.service.GameCenterServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The float ball over the game's activity, from a login through the service and the game's resume. */
@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {

    private App app;
    private ActivityController<Activity> game;
    /**
     * Every test instance gets the same singleton, so any state the manager keeps carries over
     * between tests unless exit() clears it.
     */
    private final MiFloatManager manager = MiFloatManager.getInstance();

    @Before
    public void loginThenResumeTheGame() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // MIN_VALUE marks "callback not called yet", so it stays distinct from any real result
        // code, including 0.
        final AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        MiAppInfo info = new MiAppInfo();
        info.setAppId("demo_app_id");
        MiCommplatform.getInstance().init(app, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> methods, int c) {
                code.set(c);
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
        // Polls up to 100 times at 20 ms, about 2 seconds, and idles the main looper each round so
        // init work posted there can reach finishInitProcess. The loop stops early once a code
        // arrives, but the code itself is never asserted.
        for (int i = 0; i < 100 && code.get() == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        game = Robolectric.buildActivity(Activity.class).setup();
        // the login goes through the service stand-in, before the main looper runs again
        SDKConnection connection = SDKConnection.getInstance();
        connection.init(app, MiCommplatform.appInfo);
        connection.connect();
        // Calling onServiceConnected directly gives the connection a binder stub that holds the
        // account, with no real bind. The component name is arbitrary.
        new SDKServiceConnection(connection).onServiceConnected(new ComponentName("host", "svc"),
                new GameCenterServiceStub(new MiAccountInfo("10086", "session", "player")));
        // Setup fails here unless the connection's latch counts down within 5 seconds, and the
        // login that follows depends on that connection.
        assertTrue(SDKConnection.getConnectLatch(connection).await(5, TimeUnit.SECONDS));
        // Starts at 1 so the wait below can tell "no answer yet" from the expected success code 0.
        final AtomicInteger login = new AtomicInteger(1);
        MiCommplatform.getInstance().miLogin(game.get(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int c, MiAccountInfo account) {
                login.set(c);
            }
        });
        // Waits up to 250 × 20 ms = 5 seconds. Unlike the init wait, it does not idle the main
        // looper, so the wait can only end early if the login result is delivered without
        // main-looper work.
        for (int i = 0; i < 250 && login.get() == 1; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, login.get());
        // Pausing and then resuming is what makes the manager attach the ball. The idle that
        // follows runs the attach work it posts.
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void exit() {
        // onExit detaches the ball and nulls the static float view. Resetting IS_LOGGED_IN keeps
        // the next setup from starting already logged in.
        manager.onExit();
        MiCommplatform.IS_LOGGED_IN = false;
    }

    /**
     * The activity's content frame is the parent the ball and its menu are expected to join.
     */
    private ViewGroup content() {
        return game.get().findViewById(android.R.id.content);
    }

    @Test
    public void afterLoginAndResumeTheBallStandsInTheGamesViewGroup() {
        assertSame(content(), MiFloatManager.mFloatView.getParent());
        assertTrue(manager.isShowing());
    }

    @Test
    public void ballHidesAtTheEdgeAndATapShowsItAgain() {
        // Advancing the looper clock 3 seconds lets the delayed edge hide run. The ball is then
        // parked against the left edge with a negative x, partly off screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, MiFloatManager.mFloatView.status);
        assertTrue(MiFloatManager.mFloatView.getX() < 0);
        // The first tap on the hidden ball only brings it back to NORMAL at x 0. It takes a second
        // tap to open the menu.
        tap();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
        assertEquals(0f, MiFloatManager.mFloatView.getX(), 0f);
        // a tap on the shown ball opens its menu beside it
        tap();
        assertTrue(manager.isMenuShowing());
        assertSame(content(), manager.mFloatLayerView.getParent());
    }

    @Test
    public void pauseHidesTheBallAndExitRemovesIt() {
        // The reference is kept because onExit nulls the static field. Pause and resume must move
        // this same instance out of the content frame and back.
        MiFloatView ball = MiFloatManager.mFloatView;
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ball.getParent());
        game.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(content(), ball.getParent());
        manager.onExit();
        assertNull(ball.getParent());
        assertNull(MiFloatManager.mFloatView);
    }

    @Test
    public void aLayoutChangeWithoutTheGamesViewTakesTheScreenWidth() {
        // onExit clears mLayoutView. Without the game's view, the listener falls back to the
        // screen width for mLayoutRect.
        manager.onExit();
        assertNull(manager.mLayoutView);
        new FloatLayoutListener(manager, app).onLayoutChanged(0);
        assertEquals(ScreenUtils.getScreenWidth(app), manager.mLayoutRect.width);
    }

    @Test
    public void draggedPositionSurvivesARestartOfTheManager() {
        MiFloatView ball = MiFloatManager.mFloatView;
        // Drags from (0, 300) to (120, 500) and lifts there. A positive x afterwards shows the
        // drop left the ball away from the left edge.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 500, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 500, 0));
        float x = ball.getX();
        float y = ball.getY();
        assertTrue(x > 0);
        // Exit, a fresh init, a login success and a resume build a new float view. It must land at
        // the old coordinates, so the dragged position outlives the view instance.
        manager.onExit();
        manager.initFloat(app);
        manager.onLoginSuccess();
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x, MiFloatManager.mFloatView.getX(), 0f);
        assertEquals(y, MiFloatManager.mFloatView.getY(), 0f);
    }

    @Test
    public void shakeToShowTogglesThroughTheTwoButtons() {
        // No time has passed, so the ball is still shown and this tap opens the menu. Menu child 0
        // opens the dialog whose buttons sit in mDialogBase.
        tap();
        ((LinearLayout) manager.mFloatLayerView).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout buttons = (LinearLayout) manager.mDialogBase;
        // OK only hides the ball and stops watching the accelerometer
        buttons.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(manager.isFloatViewAttached());
        // A fake accelerometer reading of 30 on x goes straight to the shake listener, with no
        // sensor manager in between. Receiving it brings the hidden ball back.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        manager.mShakeListener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isFloatViewAttached());
        // Enable asks for the sensor service under a hidden (empty) name, gets none and watches nothing
        tap();
        ((LinearLayout) manager.mFloatLayerView).getChildAt(0).performClick();
        ((LinearLayout) manager.mDialogBase).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isFloatViewAttached());
        assertNull(manager.mSensorManager);
    }

    @Test
    public void serviceMessagesShowTheMarqueeAndRedDotAndHideOrShowTheBall() {
        // Each message is a JSON string. After each add the looper is idled so the posted UI
        // update runs before the assertion. The first message sets both the marquee text and the
        // float point flag.
        SDKMessageManager.getInstance().add("{\"marquee\":\"Gift ready\",\"floatPoint\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gift ready", MiMsgManager.getInstance().getMarquee().getText().toString());
        SDKMessageManager.getInstance().add("{\"type\":\"hideFloat\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isFloatViewAttached());
        SDKMessageManager.getInstance().add("{\"type\":\"showFloat\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isFloatViewAttached());
        // A toast-type message with no text still raises a toast.
        SDKMessageManager.getInstance().add("{\"type\":\"toast\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFinishedActivityGetsNoBall() {
        // With the ball detached first and the activity finished, running the attach task by hand
        // must leave the ball without a parent.
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        game.get().finish();
        new FloatWindowAttachTask(manager).run();
        assertNull(MiFloatManager.mFloatView.getParent());
    }

    /**
     * A down and an up at the same point 10 ms apart, with no move between, make the view treat
     * the touch as a tap rather than a drag.
     */
    private static void tap() {
        MiFloatView ball = MiFloatManager.mFloatView;
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
