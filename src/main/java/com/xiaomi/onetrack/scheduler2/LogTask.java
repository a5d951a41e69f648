package com.xiaomi.onetrack.scheduler2;

/** Appends one record to the offline log cache. */
public class LogTask implements Runnable {

    private final String tag;
    private final String data;

    public LogTask(String tag, String data) {
        this.tag = tag;
        this.data = data;
    }

    @Override
    public void run() {
        LogFileCache.appendLog(tag, data);
    }
}
