/*
 * Stand-in for the client of the ad plugin's collection server, which can't be had: each report is logged and
 * kept in memory (newest last), and none is sent.
 */
package com.qq.e.comm.plugin.report;

import android.util.Log;

import com.qq.e.comm.plugin.stat.StatEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportManager {

    /**
     * Newest last and capped at 200 by send, so index 0 holds the oldest kept report;
     * CopyOnWriteArrayList lets readers iterate while reports are added.
     */
    public static final List<Report> sent = new CopyOnWriteArrayList<>();

    public static class Report {
        public final int eventId;
        public final AdEvent2 event;
        public final Integer value;
        public final ReportParams params;

        Report(int eventId, AdEvent2 event, Integer value, ReportParams params) {
            this.eventId = eventId;
            this.event = event;
            this.value = value;
            this.params = params;
        }
    }

    /**
     * Each public report method ends up here. When 200 reports are held, the oldest is removed
     * before the new one is added, so the list stays at 200; for example, the 201st report pushes
     * out the first.
     */
    private static void send(int eventId, AdEvent2 event, Integer value, ReportParams params) {
        Log.d("ReportManager", "report " + eventId + " value " + value + " params " + params);
        if (sent.size() >= 200) {
            sent.remove(0);
        }
        sent.add(new Report(eventId, event, value, params));
    }

    public static void report(int eventId, AdEvent2 event) {
        send(eventId, event, null, null);
    }

    public static void report(int eventId, AdEvent2 event, Integer value) {
        send(eventId, event, value, null);
    }

    public static void report(int eventId, AdEvent2 event, Integer value, ReportParams params) {
        send(eventId, event, value, params);
    }

    public static void report(int eventId, AdEvent2 event, Integer value, Integer value2, ReportParams params) {
        // The first value wins when it is non-null, else value2 is used; (null, 5) records 5 and
        // (3, 5) records 3.
        send(eventId, event, value != null ? value : value2, params);
    }

    public static void report(StatEvent event) {
        // The stat's count becomes the value, so an unset count records as 0; its elapsed time is
        // not passed on.
        send(event.getEventId(), event.getAdEvent(), event.getCount(), event.getParams());
    }

    /**
     * Records just as report does with the same arguments; the immediate variants differ only in
     * name.
     */
    public static void reportImmediate(int eventId, AdEvent2 event, Integer value) {
        send(eventId, event, value, null);
    }

    public static void reportImmediate(int eventId, AdEvent2 event, Integer value, ReportParams params) {
        send(eventId, event, value, params);
    }

    public static void reportImmediately(int eventId, AdEvent2 event, Integer value, ReportParams params) {
        send(eventId, event, value, params);
    }

    public static void reportValue(int eventId, AdEvent2 event, Integer value) {
        send(eventId, event, value, null);
    }

    public static void reportBatch(int eventId, AdEvent2 event, int count, ReportParams params) {
        send(eventId, event, count, params);
    }
}
