/*
 * A Runnable base class that runs the subclass's doWork between optional listener onStart and
 * onEnd calls. level is a plain int the pools ignore; postDelayed stores a timestamp in it.
 */
package app.common.util.system;

public abstract class PoolTask implements Runnable {

    public TaskListener listener = null;
    public int level = 0;

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onStart(this);
        }
        // If doWork throws, onEnd is never called.
        this.doWork();
        if (this.listener != null) {
            this.listener.onEnd(this);
        }
    }


    public abstract void doWork();


    // 设置Task等级的函数
    public void setLevel(int value) {
        this.level = value;
    }

    public int getLevel() {
        return this.level;
    }
}
