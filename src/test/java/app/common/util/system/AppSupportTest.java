/*
 * Robolectric tests that drive the app's support code inside the started app: a log helper that
 * splits long lines, a task pool that runs work off the main thread and posts results back, an
 * HTTP wrapper checked against a local JDK HttpServer, a small key/value store, ad size pickers
 * and a dispatcher that moves ad calls onto the main thread. Work posted to the main thread runs
 * only when a test idles the shadow main looper, so several tests call idle() before asserting.
 * The tests use app singletons such as LogManager, ManagerFactory and Request rather than building
 * their own instances.
 */
package app.common.util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.mediation.interfaces.BaseSplashAd;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.ui.AdUiDispatcher;
import app.common.util.system.logging.LogManager;
import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.AssetDownloadCallback;
import app.common.util.system.support.Logger3;
import app.core.base.core.data.core.Request;
import app.core.base.core.data.core.ResourceCache;
import app.core.base.core.data.core.config.core.StoreProperties;
import app.core.base.core.data.core.storage.core.ActivityStack;
import app.net.cache.ActivityUtils;
import app.net.cache.PlaceholderStub;
import app.sdk.ad.core.common.plugin.AdPlugin;

/** The app's support code (logging, pools, main-thread posts), run in the started app. */
@RunWith(RobolectricTestRunner.class)
public class AppSupportTest {

    @Test
    public void longLogLineOfAWhitelistedTagIsPrintedIn3000CharChunks() {
        // The tag "other" is never whitelisted, so the check below expects this call to print
        // nothing.
        Logger3.d("other", "dropped while the app's log switch is off");
        assertTrue(ShadowLog.getLogsForTag("other").isEmpty());
        // Whitelisting "chunks" is what lets the long line below reach the log at all.
        LogManager.getInstance().addToWhitelist(Collections.singletonList("chunks"));
        StringBuilder line = new StringBuilder();
        // i / 3000 is 0, 1 or 2, so indexes 0..2999 hold 'a', 3000..5999 hold 'b' and 6000..8999
        // hold 'c', which makes a misplaced chunk boundary visible.
        for (int i = 0; i < 9000; i++) {
            line.append((char) ('a' + i / 3000));
        }
        Logger3.d("chunks", line.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("chunks");
        // 9000 characters at 3000 per chunk gives exactly three log entries.
        assertEquals(3, logs.size());
        for (int i = 0; i < 3; i++) {
            // endsWith rather than equals, so an entry may carry a prefix before its text; entry i
            // must end with characters 3000*i up to 3000*(i+1).
            assertTrue(logs.get(i).msg.endsWith(line.substring(3000 * i, 3000 * (i + 1))));
        }
    }

    @Test
    public void poolTaskRunsOffTheMainThreadAndPostsBackToIt() throws Exception {
        // Under Robolectric the test thread is the main looper's thread, so this is the thread
        // that main-thread posts run on.
        final Thread main = Thread.currentThread();
        final List<Object> seen = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The outer runnable runs on a pool thread after about 20 ms and queues the inner one
        // through AdVideoView.post.
        ManagerFactory.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                seen.add(Thread.currentThread());
                AdVideoView.post(new Runnable() {
                    @Override
                    public void run() {
                        seen.add(Thread.currentThread());
                    }
                });
                // The latch is released after the inner runnable is queued but before it has run,
                // so seen holds one entry when await returns.
                done.countDown();
            }
        }, 20);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Without idling the main looper the posted runnable never runs and seen.get(1) would
        // throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(main, seen.get(0));
        assertSame(main, seen.get(1));
    }

    @Test
    public void unknownPoolTypeIsIgnored() throws Exception {
        final List<String> events = new ArrayList<>();
        PoolTask task = new PoolTask() {
            @Override
            public void doWork() {
                events.add("work");
            }
        };
        // Type 9 is not a pool type the factory handles, so the task is expected never to run.
        ManagerFactory.getInstance().execute(task, 9);
        // Waits up to 5 s for an empty job on singlePool, giving work already queued there time to
        // finish before events is checked.
        ManagerFactory.getInstance().singlePool.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
        assertTrue(events.isEmpty());
    }

    @Test
    public void httpWrapperPostsAndGetsWithTheResultOnTheMainThread() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free port; it is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Records method and body, e.g. "POST placement-7" for the async call and "GET "
                // for a GET with an empty body.
                requests.add(exchange.getRequestMethod() + " " + read(exchange.getRequestBody()));
                byte[] answer = ("ad for " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
            final List<Object> got = new ArrayList<>();
            // The async load sends "placement-7" as the POST body and delivers its response
            // through the QuotaBucket callback.
            new PlaceholderStub().loadAsync(url, "placement-7", new PlaceholderStub.QuotaBucket() {
                @Override
                public void onLoaded(ActivityUtils response) {
                    got.add(Thread.currentThread());
                    got.add(response);
                }
            });
            // Polls up to 500 times at 10 ms (about 5 s), idling the main looper each round so the
            // callback posted there can run; it stops as soon as got has entries.
            for (int i = 0; i < 500 && got.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertSame(Looper.getMainLooper().getThread(), got.get(0));
            ActivityUtils posted = (ActivityUtils) got.get(1);
            assertEquals(200, posted.getCode());
            assertEquals("ad for /ads", posted.getText());
            assertEquals("POST placement-7", requests.get(0));

            // loadAd makes a blocking GET and returns the response directly, with no callback.
            assertEquals("ad for /ads", new PlaceholderStub().loadAd(url).getText());
            assertEquals("GET ", requests.get(1));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void failedHttpCallKeepsCode500() {
        // Nothing in the test serves port 1, and the wrapper turns the failed call into code 500
        // with a non-empty message.
        ActivityUtils response = new PlaceholderStub().loadAd("http://127.0.0.1:1/none");
        assertEquals(500, response.getCode());
        assertTrue(response.getMessage().length() > 0);
    }

    @Test
    public void storeKeepsARowAndReadsItBack() {
        Request.getInstance().setResourceCache(new ResourceCache("events"));
        ActivityStack store = new ActivityStack(RuntimeEnvironment.getApplication(),
                new StoreProperties("store.db", ActivityStack.createTableSql()));
        // A second put under the same key replaces the first value, and a key never put reads back
        // as null.
        store.put("e1", "first");
        store.put("e1", "second");
        assertEquals("second", store.get("e1"));
        assertEquals(null, store.get("e2"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sizePickersForAKnownScreen() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The qualifiers give 360 dp by 640 dp at xxhdpi (3x), i.e. 1080 by 1920 px, which are the
        // two values expected here.
        assertEquals(1080, AdPlugin.getSizeByType(context, "feed"));
        assertEquals(1920, AdPlugin.getAdWidth(context, "feed"));
        assertEquals(Arrays.toString(new int[]{562, 1000}), Arrays.toString(AdPlugin.computeSize("feed", 300, 400)));
    }

    @Test
    public void unknownAdTypeIsToldApartAndGetsNoSize() {
        // An unknown type is reported as such and gets width 0 instead of an exception.
        assertTrue(AdPlugin.isUnknownType("no-such-type"));
        assertEquals(0, AdPlugin.getWidthByType(RuntimeEnvironment.getApplication(), "no-such-type"));
        // Malformed percent-encoding decodes to an empty string; encode then decode returns the
        // input unchanged.
        assertEquals("", AssetDownloadCallback.decodeText("%%%"));
        assertEquals("text", AssetDownloadCallback.decodeText(AssetDownloadCallback.encodeText("text")));
    }

    @Test
    public void dispatcherRunsAdCallsOnTheMainThread() throws Exception {
        final List<Object> calls = new ArrayList<>();
        final BaseSplashAd splash = new BaseSplashAd() {
            @Override
            public void fetchAdOnly() {
                calls.add(Thread.currentThread());
            }

            @Override
            public void showAd(android.view.ViewGroup container) {
                calls.add(container);
            }
        };
        final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both calls come from a worker thread; the dispatcher only queues them on the
                // main looper, so calls is still empty after join.
                AdUiDispatcher.fetchSplashAd(splash);
                AdUiDispatcher.showSplashAd(splash, container);
            }
        });
        worker.start();
        worker.join();
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the showAd call is recorded first and the fetchAdOnly call second, the
        // latter on the main looper thread.
        assertSame(container, calls.get(0));
        assertSame(Looper.getMainLooper().getThread(), calls.get(1));
    }

    /**
     * Reads the stream in 1024-byte blocks until read returns no bytes, then decodes everything as
     * UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
