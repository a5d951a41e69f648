/*
 * Runnable base class that runs a subclass's perform and logs any Throwable as a warning instead
 * of letting it reach the executing thread. The tag and label are decoded through StringCodec
 * once, in the constructor, and reused for that log.
 */
package adsdk.mediation.internal.core.base.common.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import adsdk.core.base.common.support.util.Logger4;
import adsdk.mediation.internal.core.base.common.StringCodec;

public abstract class AsyncAction implements Runnable {
    public String tag;
    public String label;
    public boolean verbose;

    public AsyncAction(String tag, String label) {
        this(tag, label, false);
    }

    public AsyncAction(String tag, String label, boolean verbose) {
        this.tag = StringCodec.decode(tag);
        this.label = StringCodec.decode(label);
        this.verbose = verbose;
    }

    public abstract void perform() throws Exception;

    // Any failure is logged and not passed on to the executing thread.
    @Override
    public final void run() {
        try {
            perform();
        } catch (Throwable throwable) {
            // Catching Throwable also swallows Errors; the decoded label is formatted into the
            // message, and the throwable is passed along for the stack trace.
            Logger4.logWarning(this.tag, String.format(Base64DecryptUtils.decrypt(new byte[0], 21), this.label), throwable);
        }
    }
}
