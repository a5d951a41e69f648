/* Stand-in for the analytics client's event factory (the client can't be had here). */
package com.xiaomi.analytics;

public final class Actions {

    private Actions() {
    }

    public static AdAction newAdAction(String type) {
        return new AdAction(null, type);
    }

    public static AdAction newAdAction(String id, String type) {
        return new AdAction(id, type);
    }

    public static Action newCustomAction() {
        return new Action();
    }
}
