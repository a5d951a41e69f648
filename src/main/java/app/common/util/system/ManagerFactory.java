/*
 * Owns three thread pools on a singleton held by Holder and routes tasks to them by a numeric pool
 * type. execute picks the single-thread pool (1), the cached pool (2) or the fixed two-thread pool
 * (3); schedule always uses the cached pool. post and postDelayed wrap a plain Runnable in a
 * PoolTask that sleeps for the delay, logs through Logger3, then runs it. Callers of getInstance
 * share one set of pools, but each direct constructor call creates three more.
 */
package app.common.util.system;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.util.system.support.Logger3;

public class ManagerFactory {

    /**
     * 单例持有者
     */
    public static final class Holder {
        /**
         * Created by JVM class initialization the first time Holder is touched, so getInstance
         * builds it lazily and exactly once without locking.
         */
        public static final ManagerFactory instance = new ManagerFactory();

        public static ManagerFactory get() {
            return instance;
        }
    }

    /**
     * 获取单例
     */
    public static ManagerFactory getInstance() {
        return Holder.get();
    }

    /** The shared background pool (the cached pool) for callers that hand it a Runnable. */
    public static final ExecutorService executor = getInstance().cachedPool;

    public static ExecutorService getExecutor() {
        return executor;
    }

    // 线程池
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public ManagerFactory() {
        this.fixedPool = Executors.newFixedThreadPool(2);
        this.cachedPool = Executors.newCachedThreadPool();
        this.singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * 把一个任务加入线程池
     *
     * @param task     任务
     * @param poolType 1-singlePool; 2-cachedPool; 3-fixedPool
     */
    public void execute(PoolTask task, int poolType) {

        ExecutorService executor = null;
        switch (poolType) {
            case 1: // singlePool内部只有一个线程，按序执行
                executor = this.singlePool;
                break;
            case 2: // 有线程就复用，没有线程就创建
                executor = this.cachedPool;
                break;
            case 3: // fixedPool固定数量的线程
                executor = this.fixedPool;
                break;
            // Any other poolType returns here, and the task is silently never run.
            default:
                return;
        }
        executor.execute(task);
    }

    /**
     * 提交一个任务即可
     *
     * @param runnable 任务
     */
    public void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    /**
     * 提交一个任务
     *
     * @param task 任务
     */
    public void schedule(PoolTask task) {
        // The cached pool gives each delayed task its own thread, so a sleeping wrapper does not
        // hold up the single or fixed pool.
        this.execute(task, 2);
    }

    /**
     * 提交一个延时任务
     */
    public void postDelayed(Runnable runnable, long delay) {

        // A null runnable queues nothing.
        if (runnable == null) {
            return;
        }

        // 建立包装任务
        final long _runnable = delay;
        // Before scheduling, the level is set to the current epoch time in whole seconds, so the
        // logged getLevel value reports when the task was posted. For example, 12,345 ms becomes
        // 12.
        PoolTask task = new PoolTask() {
            @Override
            public void doWork() {

                // 延时delay毫秒，执行你的runnable
                try {
                    // The sleep occupies a pool thread for the delay. If interrupted, the trace is
                    // printed and the runnable still runs at once.
                    Thread.sleep(_runnable);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // 输出日志
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 212) + getLevel();
                Logger3.v(Base64DecryptUtils.decrypt(new byte[]{}, 232), msg);

                // 开始做任务
                runnable.run();
            }
        };

        // 设置任务等级
        task.setLevel(new Long(System.currentTimeMillis() / 1000L).intValue());
        // 添加入线程池
        schedule(task);
    }

}
