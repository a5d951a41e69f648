package com.qq.e.comm.plugin.ad;

import com.qq.ads.comm.plugin.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

/** The app-launch URLs that a splash answer asks to be pinged, sent together by flush(). */
public class SplashBatch {

    private final List<String> urls = new ArrayList<>();

    /** @param kind 1 for an app that isn't installed, 2 for one that is */
    public void add(String url, int kind) {
        if (url != null && !url.isEmpty()) {
            urls.add(url);
        }
    }

    public void flush() {
        for (String url : urls) {
            EventTracker.requestUrl(url);
        }
        urls.clear();
    }
}
