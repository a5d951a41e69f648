/*
 * Background task that copies a batch's lines into the URL queue one at a time, in list order,
 * through EventStore.insertEvent with the given store.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.event2.EventData;
import com.xiaomi.onetrack.storage.event.Event;
import com.xiaomi.onetrack.storage.event.EventBatch;

/** Stores each URL line of an event batch in the URL queue. */
public class EnqueueTask implements Runnable {

    private final EventStore store;
    private final EventData event;

    public EnqueueTask(EventStore store, EventData event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Any other kind of EventData, or a batch whose list is null, is skipped without storing
        // anything.
        if (event instanceof EventBatch && ((EventBatch) event).getEvents() != null) {
            for (Event line : ((EventBatch) event).getEvents()) {
                EventStore.insertEvent(store, line);
            }
        }
    }
}
