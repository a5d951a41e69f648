/*
 * Collects one stat's id, elapsed time, count, ad and parameters, with only the id fixed at
 * construction. setElapsedTime and setCount return this for chaining, while setAdEvent and
 * setParams return nothing. ReportManager.report(StatEvent) sends the count as the value, so any
 * elapsed time set here goes unreported there.
 */
package com.qq.e.comm.plugin.stat;

import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportParams;

/** A timed or counted stat, sent through ReportManager.report(StatEvent). */
public class StatEvent {

    private final int eventId;
    private long elapsedTime;
    private int count;
    private AdEvent2 adEvent;
    private ReportParams params;

    public StatEvent(int eventId) {
        this.eventId = eventId;
    }

    public StatEvent setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }

    public StatEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public void setAdEvent(AdEvent2 adEvent) {
        this.adEvent = adEvent;
    }

    public void setParams(ReportParams params) {
        this.params = params;
    }

    public int getEventId() {
        return eventId;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getCount() {
        return count;
    }

    public AdEvent2 getAdEvent() {
        return adEvent;
    }

    public ReportParams getParams() {
        return params;
    }
}
