package sdk.core.runtime.platform.service.common.event;

/** What an event sink ({@link OrderManager}) is handed with the events; it names no members. */
public interface ActivityUtils {
}
