package app.sdk.core.common.events;

import app.sdk.core.common.events.app.EventReporter;

/** Where the app hands the promo popups its event reporter; the app sets the analytics fan-out at start. */
public class EventHub {

    public static EventReporter reporter;
}
