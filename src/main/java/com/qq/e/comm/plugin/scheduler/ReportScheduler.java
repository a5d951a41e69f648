package com.qq.e.comm.plugin.scheduler;

/** Schedules the sending of batched reports; started by the start-up's core modules. */
public class ReportScheduler {

    private static final ReportScheduler INSTANCE = new ReportScheduler();

    public volatile boolean started;

    public static ReportScheduler getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
