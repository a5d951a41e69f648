/*
 * Abstract AdResponse subtype that calls the parent's init during construction and leaves process
 * to subclasses.
 */
package app.component.bridge;

import app.common.util.system.support.Logger3;
import app.common.util.system.support.PrefsStore;

public abstract class ActivityStack extends AdResponse {


    public ActivityStack() {
        super();
        super.init();
    }

    public abstract void process(Logger3 adInfo,
                                       PrefsStore processor) throws Exception;
}
