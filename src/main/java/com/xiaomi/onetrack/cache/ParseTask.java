package com.xiaomi.onetrack.cache;

import java.util.Collections;

/** Refreshes the config of the page that a scheduled message names. */
public class ParseTask implements Runnable {

    private final PageConfigManager.ConfigHandler handler;
    private final String page;

    public ParseTask(PageConfigManager.ConfigHandler handler, String page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void run() {
        PageConfigManager.requestPages(Collections.singletonList(page));
        PageConfigManager.getSessionFlags().remove(page);
    }
}
