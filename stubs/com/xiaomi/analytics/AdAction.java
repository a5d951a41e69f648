/* Stand-in for the analytics client's ad event (the client can't be had here). */
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {

    public final String id;
    public final String type;
    public final List<String> monitorUrls = new ArrayList<>();

    AdAction(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }
}
