/*
 * Robolectric tests for native ad cards and the shared image cache. An AdInfo built from flat JSON
 * records events in its events list, AdResponse carries a card's texts, media view and bitmap, and
 * AdCardView binds these into its layout and attaches itself to a host. Further tests check that
 * some card classes throw while they are built, that card data recycles its bitmap on release, and
 * that two loads of one URL are held as a single entry and both answer on the main thread.
 */
package ads.view.model.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ex.yhxydwsj.mi.MainActivity;
import com.ex.yhxydwsj.mi.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ads.sdk.core.view.template.ResourceCache;
import adsdk.core.ad.manager.AdInfo;
import app.ui.view.card.layout.OrderManager;
import app.ui.view.layout.card.AdCardView;
import app.util.base.model.cache.ImageCache;

@RunWith(RobolectricTestRunner.class)
public class NativeCardTest {

    /**
     * Copies every top-level key into the map, read with getString, so {"type":"0"} gives type
     * mapped to "0".
     */
    private static AdInfo ad(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        HashMap<String, String> params = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, object.getString(key));
        }
        return new AdInfo(params);
    }

    /**
     * Fixed texts that the binding test looks for: resourceCache appears as the title,
     * currentTimeSeconds as the description and adTag as the header. image may be null.
     */
    private static AdResponse data(Activity activity, AdInfo tracker, Bitmap image) {
        AdResponse data = new AdResponse(activity, tracker);
        data.resourceCache = "Title";
        data.currentTimeSeconds = "Description";
        data.adTag = "Header";
        data.setImageReady(image);
        return data;
    }

    private static Activity start() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-looper work, so the activity's setup posts finish before the test uses
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cardViewBindsItsViewsShowsOnTheTopActivityAndCloses() throws Exception {
        Activity activity = start();
        AdInfo tracker = ad("{\"type\":\"0\",\"style\":\"1\",\"tag\":\"card\"}");
        AdResponse data = data(activity, tracker, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        View media = new View(activity);
        // The media view; after binding, its parent is the card's yl3 view.
        data.container = media;
        AdCardView card = new AdCardView(activity, data);
        // With a null host, the card attaches itself to the activity's content view, as the next
        // assert shows.
        card.bindCard(null);
        assertSame(activity.findViewById(android.R.id.content), card.getParent());
        assertEquals("Title", ((TextView) card.findViewById(R.id.onf)).getText().toString());
        assertEquals("Header", ((TextView) card.findViewById(R.id.hyp)).getText().toString());
        assertEquals("Description", ((TextView) card.findViewById(R.id.e0o)).getText().toString());
        assertSame(card.findViewById(R.id.yl3), media.getParent());
        assertNotNull(card.findViewById(R.id.ltw));
        assertTrue(tracker.events.toString(), tracker.events.contains("show"));
        // Clicking j87 detaches the card and removes all its children.
        card.findViewById(R.id.j87).performClick();
        assertNull(card.getParent());
        assertEquals(0, card.getChildCount());
    }

    @Test
    public void compactCardShowsInTheGamesHostWithoutAnImage() throws Exception {
        Activity activity = start();
        // style 9 with no image; the lambda host must receive the card itself, and only once.
        AdInfo tracker = ad("{\"type\":\"0\",\"style\":\"9\",\"tag\":\"compact\"}");
        AdCardView card = new AdCardView(activity, data(activity, tracker, null));
        final List<View> shown = new ArrayList<>();
        card.bindCard((view, name) -> shown.add(view));
        assertEquals(1, shown.size());
        assertSame(card, shown.get(0));
        // After binding, the card's pendingRequests contains the card itself.
        assertTrue(card.pendingRequests.contains(card));
        assertTrue(tracker.events.contains("show"));
    }

    @Test
    public void cardWithoutAnyImageReportsTheErrorAndIsNotShown() throws Exception {
        Activity activity = start();
        // Neither the tag nor an image: the card stays detached, and the single recorded event
        // starts with "error".
        AdInfo tracker = ad("{\"type\":\"0\",\"style\":\"1\"}");
        AdCardView card = new AdCardView(activity, data(activity, tracker, null));
        card.bindCard(null);
        assertNull(card.getParent());
        assertEquals(1, tracker.events.size());
        assertTrue(tracker.events.get(0).startsWith("error"));
    }

    @Test
    public void cardDataWithoutATrackerIsReleasedToo() {
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Built with no activity or tracker; release must still recycle the bitmap and leave
        // getDownloadCallback null.
        AdResponse data = new AdResponse();
        data.setImageReady(image);
        data.release();
        assertTrue(image.isRecycled());
        assertNull(data.getDownloadCallback());
    }

    @Test
    public void otherCardsStopAtTheirHiddenValues() throws Exception {
        Activity activity = start();
        // Data with only a type; each of the three constructors must throw the named exception.
        AdResponse data = data(activity, ad("{\"type\":\"0\"}"), Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        assertStops(NullPointerException.class, () -> new ResourceCache(activity, data));
        assertStops(StringIndexOutOfBoundsException.class, () -> new OrderManager(activity, data));
        assertStops(StringIndexOutOfBoundsException.class, () -> new app.ui.view.ads.layout.AdResponse(activity, data));
        // This card reuses the 64x64 bitmap and a style; it builds without error, but bindCard
        // throws.
        AdCardView card = new AdCardView(activity, data(activity, ad("{\"type\":\"0\",\"style\":\"1\"}"), data.getImageReady()));
        assertStops(StringIndexOutOfBoundsException.class, () -> card.bindCard(null));
    }

    /**
     * Passes only when build throws a RuntimeException of exactly the given class: a subclass
     * fails assertEquals, and no throw fails with "did not stop".
     */
    private static void assertStops(Class<? extends RuntimeException> type, Runnable build) {
        try {
            build.run();
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            return;
        }
        throw new AssertionError("did not stop");
    }

    @Test
    public void imageCacheMergesTwoRequestsOfOneUrlAndAnswersOnTheMainThread() throws Exception {
        start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG, the body the local server sends for /a.png.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port; requests counts every hit on /a.png.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            final List<String> answers = new ArrayList<>();
            // Each answer records its kind and whether it ran on the main looper.
            ImageCache.AppointEventListener listener = new ImageCache.AppointEventListener() {
                @Override
                public void onError(String u, String message) {
                    answers.add("error " + (Looper.myLooper() == Looper.getMainLooper()));
                }

                @Override
                public void onSuccess(String u, Bitmap bitmap) {
                    answers.add("image " + (Looper.myLooper() == Looper.getMainLooper()));
                }
            };
            ImageCache cache = ImageCache.getInstance();
            cache.load(activity(), url, listener);
            // A second, distinct listener for the same URL that forwards to the first, so both
            // answers land in one list.
            cache.load(activity(), url, new ImageCache.AppointEventListener() {
                @Override
                public void onError(String u, String message) {
                    listener.onError(u, message);
                }

                @Override
                public void onSuccess(String u, Bitmap bitmap) {
                    listener.onSuccess(u, bitmap);
                }
            });
            // Both loads are held as one entry in downloadCallback.
            assertEquals(1, cache.downloadCallback.size());
            // Nothing answers before the main looper runs.
            assertTrue(answers.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            // Both listeners get an error on the main thread and the server records no request, so
            // in this setup the load fails before any fetch; the held entry is then removed.
            assertEquals(Arrays.asList("error true", "error true"), answers);
            assertEquals(0, requests.get());
            assertTrue(cache.downloadCallback.isEmpty());
        } finally {
            // Stops the server whether or not the asserts pass.
            server.stop(0);
        }
    }

    private static Activity activity() {
        // An Activity that is built but never created, used only as the context passed to load.
        return Robolectric.buildActivity(Activity.class).get();
    }
}
