/* Stand-in for the analytics client's tracker (the client and its server can't be had here): it keeps what it is given. */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {

    /** Every action tracked in this process, in order. */
    public static final List<Action> tracked = Collections.synchronizedList(new ArrayList<Action>());

    public final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        tracked.add(action);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        tracked.add(action);
    }
}
