/*
 * Callbacks that PoolTask.run calls just before and just after doWork.
 */
package app.common.util.system;

public interface TaskListener {
    void onStart(PoolTask task);

    void onEnd(PoolTask task);
}
