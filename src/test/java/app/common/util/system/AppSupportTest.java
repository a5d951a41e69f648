package app.common.util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.common.util.system.logging.LogManager;
import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.Logger3;

/** The app's support code (logging, pools, main-thread posts), run in the started app. */
@RunWith(RobolectricTestRunner.class)
public class AppSupportTest {

    @Test
    public void longLogLineOfAWhitelistedTagIsPrintedIn3000CharChunks() {
        Logger3.d("other", "dropped while the app's log switch is off");
        assertTrue(ShadowLog.getLogsForTag("other").isEmpty());
        LogManager.getInstance().addToWhitelist(Collections.singletonList("chunks"));
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 9000; i++) {
            line.append((char) ('a' + i / 3000));
        }
        Logger3.d("chunks", line.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("chunks");
        assertEquals(3, logs.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(logs.get(i).msg.endsWith(line.substring(3000 * i, 3000 * (i + 1))));
        }
    }

    @Test
    public void poolTaskRunsOffTheMainThreadAndPostsBackToIt() throws Exception {
        final Thread main = Thread.currentThread();
        final List<Object> seen = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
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
                done.countDown();
            }
        }, 20);
        assertTrue(done.await(5, TimeUnit.SECONDS));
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
        ManagerFactory.getInstance().execute(task, 9);
        ManagerFactory.getInstance().singlePool.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(5, TimeUnit.SECONDS);
        assertTrue(events.isEmpty());
    }
}
