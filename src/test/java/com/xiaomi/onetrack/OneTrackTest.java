/*
 * Robolectric tests of the event tracker as the started app leaves it: building and checking
 * events, the upload interval policy with its retry handler, and the binder stubs of the device id
 * services. Each test first asks Robolectric for the application, which runs the app's start-up.
 * The assertions then read state that start-up stored, such as the context and the tracker. The
 * tests share no fields; the one helper builds an event for the app's package from a name and
 * extras.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.ex.yhxydwsj.mi.App;
import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.scheduler2.RetryHandler;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.ExtraInfoProvider;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidExtension;
import com.xiaomi.onetrack.util.oaid.aidl.OaidIdService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneTrackTest {

    /**
     * Builds an event for the app's own package from only a name and extras, so a failed validity
     * check can only come from one of those two.
     */
    private static EventData event(String name, JSONObject extras) {
        return new EventData.EventBuilder().setEventName(name).setPackageName("com.ex.yhxydwsj.mi")
                .setExtras(extras).build();
    }

    @Test
    public void startedTrackerBuildsValidEventsAndRefusesNamelessOnes() throws Exception {
        // Robolectric creates App and runs its onCreate before this returns, and the cast holds
        // only if the manifest names App; the next two assertions depend on that start-up having
        // stored the context and made the tracker.
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, AppContextProvider.getContext());
        assertNotNull(OneTrackManager.getInstance().tracker);
        // the network gate was opened by the manager's init
        assertFalse(DeviceInfoUtil.isRestricted("t"));

        Configuration config = new Configuration.Builder().setAppId("1").setChannel("xm").build();
        // buildEvent gets the config, an extra-info provider that answers CN for the region, and
        // two false flags; the test only needs a non-empty result so that the event built from it
        // can pass the validity check.
        JSONObject extras = EventData.buildEvent("start_game", config, null, new ExtraInfoProvider() {
            @Override
            public String getRegion() {
                return "CN";
            }
        }, false, false);
        assertTrue(extras.length() > 0);
        // A valid event needs a non-empty name and non-empty extras: the next two lines each drop
        // one of them and expect a refusal.
        assertTrue(event("start_game", extras).isValid());
        assertFalse(event("", extras).isValid());
        assertFalse(event("start_game", new JSONObject()).isValid());
    }

    @Test
    public void uploadsAreScheduledByTheIntervalPolicyAndHeldWhileARetryWaits() {
        // Called only for its side effect, so that the app's start-up has run before the config's
        // static policy is read.
        RuntimeEnvironment.getApplication();
        // default policy: priority p waits the interval of key p+1 (1 s, 15 s, 15 min)
        assertEquals(1000, OneTrackConfig.getIntervalMillis(0));
        assertEquals(15000, OneTrackConfig.getIntervalMillis(1));
        assertEquals(15 * 60 * 1000, OneTrackConfig.getIntervalMillis(2));

        // Bound to the main looper, so Robolectric's paused looper keeps its messages queued and
        // hasMessages can see them without any time passing.
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        // Scheduling priority 1 queues a message whose what is 1 right away, as the next assertion
        // shows.
        handler.scheduleMessage(1, false);
        assertTrue(handler.hasMessages(1));
        handler.removeMessages(1);
        // A pending message with what 1000 stands for a retry that is waiting 10 s; while it is
        // queued, scheduling priority 2 queues nothing.
        handler.sendEmptyMessageDelayed(1000, 10000);
        handler.scheduleMessage(2, false);
        assertFalse(handler.hasMessages(2));
    }

    @Test
    public void idServiceProxiesSendThePackageNameAndALocalServiceIsUsedDirectly() {
        // The stub's asBinder returns the stub itself; the proxy from asInterface must pass the
        // package name through unchanged, so each answer ends with com.ex.
        IOaidExtension.OaidExtensionStub extension = new IOaidExtension.OaidExtensionStub() {
            public String getOaid() { return null; }
            public String getVaid() { return null; }
            public boolean isSupported() { return true; }
            public String getAppOaid(String packageName) { return "oaid " + packageName; }
            public String getAppVaid(String packageName) { return "vaid " + packageName; }
            public IBinder asBinder() { return this; }
        };
        IOaidExtension proxy = IOaidExtension.OaidExtensionStub.asInterface(extension);
        assertEquals("oaid com.ex", proxy.getAppOaid("com.ex"));
        assertEquals("vaid com.ex", proxy.getAppVaid("com.ex"));

        // Here asInterface on the stub itself returns an object that answers from the stub's own
        // getOaid; a plain Binder still yields a non-null object.
        OaidIdService.OaidIdStub local = new OaidIdService.OaidIdStub() {
            public String getOaid() { return "local"; }
            public IBinder asBinder() { return this; }
        };
        assertEquals("local", local.asInterface(local).getOaid());
        assertNotNull(local.asInterface(new Binder()));
    }
}
