package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.miui.zeus.landingpage.sdk.DownloadListener;
import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.util.system.support.FileUtils;
import app.download.state.DownloadManager2;
import app.download.state.ReceiverRegistry;
import app.js.JsBridge;
import app.util.base.model.classtable.info.AppInfoHelper;
import app.webview.LandingWebView;

/** The app utilities, from the started app. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilitiesTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Logs the (hidden, empty) tag only from ASSERT up, as a device set so: at the default level the console printer
     * adds the caller's class name, cut at a hidden (empty) separator, and throws.
     */
    private static void quietLogTag() {
        org.robolectric.shadows.ShadowLog.setLoggable("", android.util.Log.ASSERT);
    }

    @Test
    public void downloadTrackingRegistersItsReceiversAndAnInstallAddsThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager2.getInstance().registerListener((DownloadListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{DownloadListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == DownloadManager2.getInstance().receiver));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == ReceiverRegistry.instance.packageReceiver));
        // the status action is hidden (empty), and the receiver returns on an empty action
        app.sendBroadcast(new Intent("").putExtra("", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());
        ReceiverRegistry.instance.packageReceiver.onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertTrue(DownloadManager2.installedPackages.containsKey("com.example.game"));
    }

    @Test
    public void urlOpensTheSdkPageAndALinkGoesToTheResolverOfItsHost() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK page prefixes are hidden (empty), so every URL is taken as an SDK page
        assertTrue(IntentLauncher.openUrl("https://example.com/page", true, 7));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/item")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String[] app2 : new String[][]{{"com.example.browser", "other.example.com"}, {"com.example.shop", "shop.example.com"}}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app2[0];
            info.activityInfo.name = app2[0] + ".Main";
            info.filter = new IntentFilter(Intent.ACTION_VIEW);
            info.filter.addDataScheme("https");
            info.filter.addDataAuthority(app2[1], null);
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, info);
        }
        assertTrue(IntentLauncher.launchIntent(link));
        assertEquals("com.example.shop", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void emptyUrlIsRefused() {
        assertFalse(IntentLauncher.openUrl("", false, 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void landingWebViewReleasesItsBridge() {
        LandingWebView view = new LandingWebView(RuntimeEnvironment.getApplication());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        view.addJsInterface("https://example.com", new JsBridge() {
            @Override
            public void onDestroy() {
                calls.add("destroyed");
            }
        });
        view.release();
        assertEquals("[destroyed]", calls.toString());
    }

    @Test
    public void versionCheckStopsAtTheHiddenFileNames() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppInfoHelper.adInfo >= 0);
        // the code and then the name are written under one hidden (empty) file and key; this build has no version
        // name, so the entry is removed again and every check asks for an update
        AppInfoHelper.persistInfo(app);
        assertFalse(FileUtils.contains("", ""));
        assertTrue(AppInfoHelper.shouldUpdate(app));
    }

    @Test
    public void deviceIdIsMadeAfterConsentAndStaysTheSame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        quietLogTag();
        app.sdk.core.device.id.PlaceholderStub ids = new app.sdk.core.device.id.PlaceholderStub();
        assertEquals("", ids.getDeviceId());
        channel.guard.PermissionGuard.getInstance(app).markGranted();
        assertEquals("", ids.getDeviceId());
        Thread.sleep(1600);
        assertEquals(36, ids.getDeviceId().length());
        // the id and the value it was made from are kept under one hidden (empty) key, so from here on the id
        // read back is that value (a UUID kept in the prefs)
        String id = ids.getDeviceId();
        assertEquals(36, id.length());
        assertEquals(id, ids.getDeviceId());
        assertEquals(id, new app.sdk.core.device.id.PlaceholderStub().getDeviceId());
    }

    @Test
    public void placementIsFoundInAConfig() {
        // the asset and file names are hidden (empty), so nothing is loaded from the app
        assertNull(app.config.remote.local.reader.PlaceholderStub.load(RuntimeEnvironment.getApplication()));
        // every field name is hidden too: a config keeps all its parts under the empty name
        String json = "{\"\": [{\"\": [{\"\": \"interstitial\"}]}]}";
        app.config.remote.local.reader.PlaceholderStub config = app.config.remote.local.reader.PlaceholderStub.create(json);
        assertEquals("interstitial", config.findAdInfo("[{\"\":\"interstitial\"}]", "INTERSTITIAL").getFirstBuilder());
        assertNull(config.findAdInfo("[{\"\":\"interstitial\"}]", "banner"));
    }

    @Test
    public void aMissingFlagIsNotSetAndAGivenOneIs() {
        quietLogTag();
        assertFalse(app.ads.util.system.SystemUtils.checkFlagA());
        sdk.core.base.config.manager.ConfigManager.getInstance().config = app.ads.util.system.ConfigStore.fromJson("{\"\": \"1\"}");
        try {
            assertEquals(1, app.ads.util.system.SystemUtils.getIntConfig(""));
            assertTrue(app.ads.util.system.SystemUtils.checkFlagB());
        } finally {
            sdk.core.base.config.manager.ConfigManager.getInstance().config = null;
        }
    }
}
