/*
 * Contract for processing a list of EventRecord objects using ActivityUtils.
 */
package sdk.core.runtime.platform.service.common.event;

import java.util.List;

import com.xiaomi.onetrack.cache.EventRecord;

public interface OrderManager {
    void process(List<EventRecord> events, ActivityUtils utils);
}
