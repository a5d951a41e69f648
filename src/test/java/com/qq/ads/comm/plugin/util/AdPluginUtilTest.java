package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Pair;

import com.qq.e.ads.nativ.ADSize;

import com.qq.e.comm.plugin.appreport.ReportRequest;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.stat.launch.AppStartReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdPluginUtilTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the crash check wraps the default handler; keep one there so that it never ends the test JVM
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        }
    }

    /** The plugin's settings with each setting whose (hidden, here empty) name the code reads set to 1. */
    private static JSONObject hiddenSettingsOn() throws Exception {
        return new JSONObject().put("", 1);
    }

    private static boolean reported(int eventId) {
        for (ReportManager.Report report : ReportManager.sent) {
            if (report.eventId == eventId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startUpRegistersTheTrackerAndRunsItsSteps() throws Exception {
        assertEquals(app, SdkContext.getInstance().getContext());
        ReportManager.sent.clear();
        SdkInitHelper.initWithConfig(app, hiddenSettingsOn());

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        Activity next = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals(next.hashCode(), ActivityLifecycleTracker.getInstance().getTopActivityHash());

        long end = System.currentTimeMillis() + 5000;
        while (!reported(AppStartReporter.EVENT_APP_START) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("core modules ran on the IO pool", reported(AppStartReporter.EVENT_APP_START));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("app info reported on main-thread idle", reported(ReportRequest.EVENT_APP_INFO));
    }

    @Test
    public void aCrashIsCountedInPrefsButNotWrittenUnderTheHiddenFileName() throws Exception {
        SdkContext.getInstance().init(app, hiddenSettingsOn());
        CrashHandler.scheduleCrashCheck();
        CrashHandler.saveCrashLog(new IllegalStateException("boom"));
        // prefs file and key names are hidden (empty here)
        assertEquals(1, app.getSharedPreferences("", 0).getInt("", 0));
        // the crash file's name is hidden too, so the "file" is the cache dir: nothing is written or reported
        assertTrue(CrashHandler.getCrashLogFile().isDirectory());
        ReportManager.sent.clear();
        CrashHandler.reportSavedCrash();
        assertFalse(reported(9120017));
    }

    @Test
    public void theCacheIsTrimmedOldestFirstToItsLimit() throws Exception {
        SdkContext.getInstance().init(app, hiddenSettingsOn()); // limit 1 MB, files older than 1 hour may go
        File dir = FileUtil.getResourceDir();
        long now = System.currentTimeMillis();
        File[] old = new File[4];
        for (int i = 0; i < old.length; i++) {
            old[i] = new File(dir, "old" + i);
            Files.write(old[i].toPath(), new byte[200 * 1024]);
            old[i].setLastModified(now - (2 + i) * 3600_000L);
        }
        File fresh = new File(dir, "fresh");
        Files.write(fresh.toPath(), new byte[200 * 1024]);

        // (the start-up's own trim may run on the IO pool meanwhile, so the size before is not asserted)
        CacheCleaner cleaner = new CacheCleaner();
        cleaner.cleanCache();

        for (File f : old) {
            assertFalse(f.exists());
        }
        assertTrue(fresh.exists());
        assertTrue(cleaner.getTotalCacheSize() <= cleaner.getMaxCacheBytes());
    }

    @Test
    public void aFileIsCopiedWhenItCannotBeRenamedAndPrefsRoundTrip() throws Exception {
        File src = new File(app.getCacheDir(), "src.txt");
        FileUtil.writeStringToFile(src, "payload");
        File dst = new File(app.getFilesDir(), "sub/dst.txt");
        File dstParent = dst.getParentFile();
        assertFalse(dstParent.exists()); // so the rename fails and the copy runs
        assertTrue(FileUtil.moveOrCopyFile(src, dst));
        assertEquals("payload", FileUtil.readFileAsString(dst));

        PreferenceUtil.putString2("k", "v");
        assertEquals("v", PreferenceUtil.getString2("k", null));
    }

    @Test
    public void md5StopsAtItsHiddenAlgorithmName() {
        // the digest's algorithm name is hidden (empty), so stringMd5 gives its input back
        assertEquals("abc", Md5Util.stringMd5("abc"));
    }

    @Test
    public void theRateLimiterRefillsByFractionsOfATokenOverTime() {
        RateLimiter limiter = new RateLimiter(2); // 2 a minute: one token each 30 s
        assertFalse(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        assertFalse(limiter.tryAcquire());
        assertTrue(limiter.tryAcquire());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(limiter.tryAcquire());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(limiter.tryAcquire());
    }

    @Test
    public void deviceProbesReadTheSystemUnderTheNamesTheyAreGiven() {
        // battery extras are read under their hidden (empty) names
        assertTrue(DeviceUtil2.isBatteryFullOrCharging(new Intent().putExtra("", BatteryManager.BATTERY_STATUS_CHARGING)));
        assertFalse(DeviceUtil2.isBatteryFullOrCharging(new Intent().putExtra("", BatteryManager.BATTERY_STATUS_DISCHARGING)));
        // the connectivity service is asked for under a hidden (empty) name, so there is none
        assertFalse(NetworkUtil.isNetworkConnected(app));
    }

    @Test
    public void adSizesFitTheScreenAndBitmapsAreSampledDown() {
        int screenWidthDp = ScreenUtil.pxToDp(app, ScreenUtil.getScreenWidth(app));
        Pair<Integer, Integer> full = AdSizeHelper.computeAdSize(new ADSize(ADSize.FULL_WIDTH, 100), app);
        assertEquals(screenWidthDp, (int) full.first);
        assertEquals(100, (int) full.second);
        assertEquals(screenWidthDp, (int) AdSizeHelper.computeAdSize(new ADSize(100000, 50), app).first);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1000;
        options.outHeight = 800;
        assertEquals(4, BitmapUtils.calculateInSampleSize(options, 250, 200));
    }

    @Test
    public void harmlessMistakesAreRefused() {
        File missing = new File(app.getCacheDir(), "missing");
        assertNull(FileUtil.readFileAsString(missing));
        assertFalse(FileUtil.moveOrCopyFile(missing, new File(app.getCacheDir(), "x")));
        assertFalse(FileUtil.writeStringToFile(null, "text"));
    }
}
