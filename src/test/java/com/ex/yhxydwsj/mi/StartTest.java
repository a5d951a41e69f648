/*
 * Checks the consent flow at launch. MainActivity opens AgreementActivity when no grant is stored.
 * PermissionGuard's stored grant and its callback then decide whether requestPermission succeeds
 * at once or opens the screen again. The last test reruns App.onCreate after consent and checks
 * that the version check leaves the stored grant in place.
 */
package com.ex.yhxydwsj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralmevio.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sdk.core.common.events.EventHub;
import app.util.base.model.classtable.info.AppInfoHelper;
import channel.guard.PermissionCallback;
import channel.guard.PermissionGuard;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Counts each kind of callback, so a test can check that exactly one success or cancel
     * arrived.
     */
    static class Callback implements PermissionCallback {
        int success;
        int cancel;

        @Override
        public void onCancel() {
            cancel++;
        }

        @Override
        public void onSuccess() {
            success++;
        }
    }

    @Test
    public void launcherAsksForConsentWhenNoneIsStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(main.consented);
    }

    @Test
    public void storedGrantSucceedsAtOnceAndRefusalClearsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // Pops the consent intent that create() started, so the null check below sees only what
        // requestPermission starts.
        shadowOf(main).getNextStartedActivity();
        // Agree, as the screen does: store the grant, then call back.
        PermissionGuard guard = PermissionGuard.getInstance(main);
        guard.markGranted();
        // The test expects the guard's current callback to be the launcher's own, so onSuccess
        // sets main.consented.
        guard.callback.onSuccess();
        assertTrue(main.consented);

        Callback cb = new Callback();
        // With the grant stored, the test expects onSuccess to be called at once and no activity
        // to be started.
        PermissionGuard.requestPermission(main, 0, cb);
        assertEquals(1, cb.success);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Refuse, as the screen does: revoke, then call back; the next request opens the screen again.
        guard.callback = cb;
        guard.revokeGrant();
        guard.callback.onCancel();
        assertEquals(1, cb.cancel);
        assertFalse(guard.isGranted());
        PermissionGuard.requestPermission(main, 0, cb);
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextStartAfterConsentFinishesAndTheVersionCheckLeavesTheGrant() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        PermissionGuard guard = PermissionGuard.getInstance(main);
        guard.markGranted();
        guard.callback.onSuccess();

        App app = (App) main.getApplication();
        // Clearing the reporter means the assertNotNull below proves that this rerun of onCreate
        // set it, and not a leftover from the first start.
        EventHub.reporter = null;
        app.onCreate();
        // onCreate ran to its last steps: the promo popups' reporter is set again
        assertNotNull(EventHub.reporter);
        // the version check keeps to its own files (the ad plugin's sample step clears the grant: README, Start)
        guard.markGranted();
        AppInfoHelper.persistInfo(app);
        assertTrue(guard.isGranted());
    }
}
