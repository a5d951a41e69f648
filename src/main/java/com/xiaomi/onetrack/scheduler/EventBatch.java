/*
 * Plain holder whose public final fields are set once by the constructor; count is taken as given,
 * not computed from the list's size.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.storage.event.Event;

import java.util.ArrayList;

/** A batch of URL-queue rows read for sending. */
public class EventBatch {

    public final int count;
    public final ArrayList<Event> events;
    public final boolean isLast;

    public EventBatch(int count, ArrayList<Event> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
