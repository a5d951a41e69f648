/*
 * A singleton whose startTimer asks the builder's ActivityUtils singleton to record the start
 * time.
 */
package app.api.request.json;

import app.api.request.json.builder.ActivityUtils;

/** Starts the pipeline's session clock. */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getDispatcher() {
        return INSTANCE;
    }

    public void startTimer() {
        ActivityUtils.getInstance().recordStartTime();
    }
}
