package app.sdk.core.common.events;

import app.sdk.core.common.events.app.EventReporter;

/** Where the app hands the promo popups its event reporter; none is set until the app sets one. */
public class EventHub {

    public static EventReporter reporter;
}
