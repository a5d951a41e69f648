/*
 * Sends elapsed-time events through ReportManager as StatEvents. Each public method picks the
 * event id for the total cost or for one of three stages, then passes the ad event and the
 * duration to report.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.stat.StatEvent;

/** Reports how long an ad's stages took. */
public class TimeReporter {

    public static final int EVENT_COST = 2020010;
    public static final int EVENT_FIRST_STAGE = 2020011;
    public static final int EVENT_SECOND_STAGE = 2020012;
    public static final int EVENT_THIRD_STAGE = 2020013;

    private static void report(int eventId, AdEvent2 adEvent, long elapsed) {
        StatEvent event = new StatEvent(eventId).setElapsedTime(elapsed);
        event.setAdEvent(adEvent);
        ReportManager.report(event);
    }

    public static void reportCost(AdEvent2 adEvent, long elapsed) {
        report(EVENT_COST, adEvent, elapsed);
    }

    public static void reportCostRange(AdEvent2 adEvent, long start, long end) {
        // The duration is end minus start, so both must come from the same clock. For example,
        // reportCostRange(e, 1000, 1250) reports 250.
        report(EVENT_COST, adEvent, end - start);
    }

    public static void reportFirstStage(AdEvent2 adEvent, long elapsed) {
        report(EVENT_FIRST_STAGE, adEvent, elapsed);
    }

    public static void reportSecondStage(AdEvent2 adEvent, long elapsed) {
        report(EVENT_SECOND_STAGE, adEvent, elapsed);
    }

    public static void reportThirdStage(AdEvent2 adEvent, long elapsed) {
        report(EVENT_THIRD_STAGE, adEvent, elapsed);
    }
}
