/*
 * Runs submitted Runnables on a shared thread pool sized from the device's CPU count. getInstance
 * lazily creates the single ActivityStack, and its constructor builds the pool into the static
 * adInfo field. post hands each task to that pool, and InitCallback only logs any task that
 * exceeds both the bounded queue and the maximum thread count.
 */
package lib.sdk.core.network.StatsState;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.util.system.support.Logger3;

public class ActivityStack {
    /**
     * Set on the first getInstance call and returned on every later call.
     */
    public static ActivityStack currentTimeSeconds;
    public static ExecutorService adInfo;//默认线程池
    //获取手机cpu核的数目
    public static final int resourceCache = Runtime.getRuntime().availableProcessors();
    //核心线程数
    public static final int downloadCallback = resourceCache;
    //最大线程数
    public static final int loadListener = 2 * resourceCache;
    //等待队列
    public static final BlockingQueue<Runnable> imageReady = new LinkedBlockingQueue<>(downloadCallback);
    //线程工厂
    public static final ThreadFactory lastResetTime = new ThreadFactory() {
        // Starts at 1 so workers get suffixes 1, 2, 3 in creation order, and getAndIncrement keeps
        // them unique when several threads create workers at once.
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            // The thread name is the decrypted prefix followed by the counter value.
            return new Thread(r, Base64DecryptUtils.decrypt(new byte[]{}, 187) + threadNumber.getAndIncrement());
        }
    };

    public static ActivityStack getInstance() {
        if (currentTimeSeconds == null) {
            currentTimeSeconds = new ActivityStack();
        }
        return currentTimeSeconds;
    }

    public ActivityStack() {
        // Each construction replaces the static adInfo pool, so a second new ActivityStack() drops
        // the reference to the earlier pool.
        initExecutor();
    }

    public final void initExecutor() {
        // On a 4-core device, the pool runs 4 threads before queueing, then queues 4 more tasks,
        // then grows to 8 threads; the 13th concurrent task is rejected. Threads above 4 end after
        // 60 idle seconds.
        adInfo = new ThreadPoolExecutor(downloadCallback, loadListener,
                60L, TimeUnit.SECONDS,
                imageReady, lastResetTime, new InitCallback()) {
            @Override
            public void execute(Runnable command) {
                //在子线程中执行
                super.execute(command);
            }
        };
    }

    public void post(Runnable runnable) {
        // Returns at once; the task either runs later on a worker thread or goes to InitCallback.
        adInfo.execute(runnable);
    }

    //任务被拒绝时只记录日志，任务被丢弃
    public static class InitCallback implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Returns without running r, so the rejected task is dropped and the caller of post is
            // not told.
            Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 222));
        }
    }

}
