/*
 * Contract for processing a list of EventRecord objects using ActivityUtils.
 */
package sdk.core.runtime.platform.service.common.event;

import java.util.List;

import sdk.core.runtime.platform.service.common.EventRecord;

public interface OrderManager {
    void process(List<EventRecord> events, ActivityUtils utils);
}
