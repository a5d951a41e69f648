/*
 * Drives the social agent facade and the manifest meta-data lookup under Robolectric. Before each
 * test the AgentManager singleton is cleared by reflection, so getInstance builds a fresh manager
 * against the current application. With no agents loaded, login callbacks get null, the app-id
 * callback gets each value set, and launchPage starts an activity for the URL. The meta-data
 * lookup returns manifest values, or an empty string for unknown keys.
 */
package com.ex.yhxydwsj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.lanvinix.social.AgentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.common.util.system.support.ActivityTracker;
import app.device.id.DeviceIdFacade;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private App application;

    @Before
    public void startTheApp() throws Exception {
        application = (App) RuntimeEnvironment.getApplication();
        // Robolectric can keep static fields between tests, so without this reset a manager built
        // for an earlier application could be reused.
        Field instance = AgentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void facadeAnswersWithoutAgentsCallsBackTheAppIdAndLaunchesAPage() throws Exception {
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        AgentManager manager = AgentManager.getInstance();
        assertNull("the agents' config stops at hidden values", manager.getDefaultAgent());
        // loadAgent is private and is reached by reflection. What it throws arrives wrapped in an
        // InvocationTargetException, whose cause's stack trace is checked for the logging frame.
        Method load = AgentManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        try {
            load.invoke(manager, "com.ynx.lpd.SocialAgent");
            throw new AssertionError("loading an agent should stop at its log line");
        } catch (InvocationTargetException e) {
            assertTrue(Log.getStackTraceString(e.getCause()).contains("ConsoleLogPrinter.print"));
        }

        List<String> answers = new ArrayList<>();
        // Only the callback overload adds to answers, and login(1, 2) must add nothing. After the
        // looper drains, the list holds exactly one "null".
        manager.login(1, result -> answers.add(String.valueOf(result)));
        manager.login(1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("null"), answers);
        assertNull(manager.getLoginResult(1));

        List<String> appIds = new ArrayList<>();
        // A null callback is registered first; the test expects it to be ignored, so setWxAppid
        // still reaches the real callback exactly once.
        manager.registerWxConfigCallback(null);
        manager.registerWxConfigCallback(appIds::add);
        manager.setWxAppid("wx1");
        assertEquals(List.of("wx1"), appIds);

        // Pausing the launcher and then popping every intent started so far, such as the consent
        // screen, means the next intent read comes from launchPage. Each getNextStartedActivity
        // call removes one intent, which is why the loop body is empty.
        launcher.pause();
        while (shadowOf(application).getNextStartedActivity() != null) {
        }
        manager.launchPage(3, "page1", "https://example.com/p");
        Intent opened = shadowOf(application).getNextStartedActivity();
        assertEquals("https://example.com/p", opened.getDataString());
    }

    @Test
    public void metaDataConfigReadsTheManifestAndStopsAtThePackedConfigsLogLine() {
        assertEquals("demo_app_id", ActivityTracker.getInstance(application, "mi_app_id"));
        // An unknown key gives an empty string, not null.
        assertEquals("", ActivityTracker.getInstance(application, "no_such_key"));
        try {
            DeviceIdFacade.getConfig();
            throw new AssertionError("the packed config should stop at the logger's hidden separator");
        } catch (StringIndexOutOfBoundsException expected) {
            assertTrue(Log.getStackTraceString(expected).contains("LogSettingsEntry.<init>"));
        }
    }
}
