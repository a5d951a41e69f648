package app.util.base.model.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background pool. */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
