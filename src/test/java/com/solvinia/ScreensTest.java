/*
 * Robolectric tests that drive the app's screens: registration, the notice screen, the GIF view,
 * the promo dialog and popups, and the toast helper. Registration goes through submitRegister. It
 * installs a static callback that records each account handed back, fills the four form fields and
 * clicks submit. fillRegister then moves the main looper forward so the pending result is
 * delivered. ShadowToast and ShadowDialog show what was displayed, and
 * ActivityStack.getSplashAd().accounts shows which accounts were stored.
 */
package com.solvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.yhxydwsj.mi.MainActivity;
import com.ex.yhxydwsj.mi.R;
import com.landeza.view.GifMovieView;
import com.selrotix.NoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.cache.sync.PromoDialog;
import app.common.util.system.support.FileUtils;
import app.common.util.system.toast.ToastUtils;
import app.dialog.ActivityStack;
import app.dialog.BaseActivity;
import app.sdk.bridge.util.core.AdResponse;
import app.sdk.bridge.util.core.PlaceholderStub;

/** The app's screens, opened in the started app. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the controller, not just the activity, so a caller can still pause, stop or destroy
     * the screen while its request is pending.
     */
    private ActivityController<RegisterActivity> submitRegister(String account, final List<String> registered) {
        // The callback is static, so each call replaces the listener of any earlier test. It must
        // be set before the screen submits.
        BaseActivity.callback = new BaseActivity.AssetDownloadCallback() {
            @Override
            public void onResult(String name) {
                registered.add(name);
            }
        };
        // setup() runs create, start and resume, so the form views exist before findViewById.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.aox)).setText(account);
        ((EditText) screen.findViewById(R.id.kiv)).setText("secret");
        ((EditText) screen.findViewById(R.id.svc)).setText("secret");
        ((EditText) screen.findViewById(R.id.mks)).setText("11010519491231002X");
        // The click only starts the request. Its result arrives only once main-looper time passes.
        screen.findViewById(R.id.tv_realname_login).performClick();
        return controller;
    }

    private RegisterActivity fillRegister(String account, final List<String> registered) {
        RegisterActivity screen = submitRegister(account, registered).get();
        // idleFor runs every main-looper task due within 4 s of fake time, which includes the
        // delayed register result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return screen;
    }

    @Test
    public void registerSubmitsToTheAccountServerAndHandsTheAccountBack() {
        List<String> registered = new ArrayList<>();
        RegisterActivity screen = fillRegister("player1", registered);
        // A list string of exactly "[player1]" shows the callback fired once, with the typed
        // account.
        assertEquals("[player1]", registered.toString());
        assertTrue(ActivityStack.getSplashAd().accounts.containsKey("player1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerScreenLeftWhileItsRequestIsPendingTakesItsWaitDialogAlong() {
        List<String> registered = new ArrayList<>();
        ActivityController<RegisterActivity> controller = submitRegister("player2", registered);
        // The screen keeps the waiting dialog in its downloadCallback field, so the test can watch
        // the dialog after the screen is gone.
        Dialog waiting = controller.get().downloadCallback;
        assertTrue(waiting.isShowing());
        // Destroying the screen dismisses its dialog, yet the request still completes afterwards
        // and hands player2 back.
        controller.pause().stop().destroy();
        assertFalse(waiting.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[player2]", registered.toString());
    }

    @Test
    public void registerWithAnEmptyAccountOnlyToasts() {
        List<String> registered = new ArrayList<>();
        // An empty account stops at a toast: no callback, no stored account, and the screen stays
        // open.
        RegisterActivity screen = fillRegister("", registered);
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(registered.isEmpty());
        assertFalse(ActivityStack.getSplashAd().accounts.containsKey(""));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noticeShowsItsMessageAtTheTopAndClosesOnItsCloseViewOrAnOutsideTouch() {
        // The message travels as an extra under the name NoticeActivity reads, and ends up in its
        // top text view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class).putExtra("", "server maintenance at 3:00");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        assertEquals("server maintenance at 3:00", ((TextView) notice.findViewById(R.id.ls_)).getText().toString());
        assertTrue(FileUtils.downloadCallback("", "", false));
        // Clicking the close view finishes the screen.
        notice.findViewById(R.id.bi_).performClick();
        assertTrue(notice.isFinishing());

        // A second instance is needed because the first is already finishing.
        NoticeActivity other = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        // ACTION_OUTSIDE reports a touch outside the window, and that alone finishes the screen.
        other.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(other.isFinishing());
    }

    @Test
    public void gifViewIsBuiltFromLayoutAttributesAndDrawsWithoutAMovie() {
        // minWidth is 40px, and measuring with UNSPECIFIED specs gives 40, so the view sizes
        // itself from that attribute.
        GifMovieView view = new GifMovieView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.minWidth, "40px").build());
        // With playing on and no movie loaded, draw must return without throwing. The test asserts
        // nothing after it.
        view.mPlaying = true;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(40, view.getMeasuredWidth());
        view.layout(0, 0, 40, 0);
        view.draw(new Canvas());
    }

    @Test
    public void promoDialogStopsAtTheLoggersHiddenSeparator() {
        try {
            // The constructor logs at error level, and the console printer throws while printing.
            // The stack-trace check proves the exception came from ConsoleLogPrinter.print and not
            // from the dialog itself.
            new PromoDialog(RuntimeEnvironment.getApplication(), 50, "sale");
            throw new AssertionError("its first error-level log line should stop it");
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(Log.getStackTraceString(expected).contains("ConsoleLogPrinter.print"));
        }
    }

    @Test
    public void promoPopupShowsOnTheTopActivityAndItsButtonClosesIt() {
        // The set-up MainActivity is the top activity the popup attaches to.
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdResponse ad = new AdResponse();
        ad.instance("ad1");
        ad.pendingScreenshots("New season");
        ad.loadedScreenshots("Double rewards this week");
        ad.pendingRequests(2);
        PlaceholderStub popups = PlaceholderStub.currentTimeSeconds();
        // Handing the ad to the popups object shows a dialog at once, using the ad's two text
        // fields as title and body.
        popups.instance(ad, "{}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New season", ((TextView) dialog.findViewById(R.id.f1z)).getText().toString());
        assertEquals("Double rewards this week", ((TextView) dialog.findViewById(R.id.ntq)).getText().toString());
        Button next = dialog.findViewById(R.id.mav);
        // The button's label comes from a string resource, so it is compared through the
        // activity's getString.
        assertEquals(top.getString(R.string.f3h), next.getText().toString());
        next.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promoPopupWhosePriorityMatchesNoAdShowsNothingAndKeepsTheAds() {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        AdResponse ad = new AdResponse();
        ad.instance("ad1");
        ad.downloadCallback(5);
        // The popup state is set by hand: the loaded flag, the ad cached under its id and the
        // imageReady array. templateType then runs, and idle() flushes any posted work.
        PlaceholderStub popups = new PlaceholderStub();
        popups.loadedScreenshots = true;
        popups.resourceCache.put("ad1", ad);
        popups.imageReady = new Integer[]{7, 5};
        popups.templateType("{}");
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog appears, and the ad stays cached.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(popups.resourceCache.containsKey("ad1"));
    }

    @Test
    public void toastShowsItsText() {
        // The toast text is read back through ShadowToast.
        ToastUtils.showToast(RuntimeEnvironment.getApplication(), "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
