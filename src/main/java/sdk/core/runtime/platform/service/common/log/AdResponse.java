/*
 * Conditionally adds to a caller-owned AtomicLong counter, gated by the shared log settings'
 * counting flag.
 */
package sdk.core.runtime.platform.service.common.log;

import java.util.concurrent.atomic.AtomicLong;

import sdk.core.runtime.platform.service.common.LogSettingsEntry;
import sdk.core.runtime.platform.service.common.Request;

public class AdResponse {

    public static void addCount(AtomicLong atomicLong, int amount) {
        LogSettingsEntry ls = Request.getInstance().getLogSettings();
        if (ls == null || !ls.isCounting()) {
            return;
        }
        // A null counter is skipped, and getAndAdd keeps concurrent additions atomic.
        if (atomicLong != null) {
            atomicLong.getAndAdd(amount);
        }
    }
}
