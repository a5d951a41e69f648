/*
 * Stand-in for the game event-data SDK (it and its server can't be had here): it keeps the header and
 * the events handed to it in memory and sends nothing.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DataSDK {

    private static HBean header = new HBean();
    private static IHeaderProvider provider;
    private static String traceId = "";
    private static final List<EventBean> events = new ArrayList<>();

    private DataSDK() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void initHeader(IHeaderProvider headerProvider) {
        provider = headerProvider;
    }

    public static void initDataSDK(Application application, HBean bean) {
        header = bean;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }

    public static synchronized void report(EventBean event) {
        if (provider != null) {
            provider.updateHeader(header);
        }
        events.add(event);
    }
}
