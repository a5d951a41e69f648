/*
 * Maps ad lifecycle moments to numeric event ids and forwards them, with codes and optional
 * ReportParams, to ReportManager or TimeReporter. Every method is a stateless static call. The
 * only logic is choosing an event id from the ad type or a boolean, and building error parameters.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.report.AdEvent2;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

public class ReportHelper {
    /**
     * Event id used by reportError, with the error code as the value and the preload flag as a
     * parameter.
     */
    public static final int EVENT_AD_ERROR = 2020040;

    public static void reportError(AdEvent2 adEvent2, int errorCode, boolean isPreload) {
        ReportManager.report(EVENT_AD_ERROR, adEvent2, Integer.valueOf(errorCode), new ReportParams().put("preload", isPreload));
    }

    /**
     * Each entry is added only when its input is non-null, so passing null for both returns empty
     * params.
     */
    public static ReportParams buildErrorParams(Exception e, String str) {
        ReportParams reportParams = new ReportParams();
        if (e != null) {
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 12), e.getMessage());
        }
        if (str != null) {
            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), str);
        }
        return reportParams;
    }

    /**
     * Fullscreen interstitials report 1030009 on success and 1030007 on failure, while plain
     * unified interstitials report 1031007 and 1031008. Any other ad type reports nothing. Error
     * params are built only for failures, and a null exception adds no message entry.
     */
    public static void reportInterstitial(AdType adType, boolean z, AdEvent2 adEvent2, int i, Exception exception) {
        int i2;
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            if (z) {
                i2 = 1030009;
            } else {
                i2 = 1030007;
            }
            ReportParams reportParams = null;
            if (!z) {
                reportParams = buildErrorParams(exception, null);
            }
            ReportManager.reportImmediate(i2, adEvent2, Integer.valueOf(i), reportParams);
        } else if (adType == AdType.UNIFIED_INTERSTITIAL) {
            if (z) {
                i2 = 1031007;
            } else {
                i2 = 1031008;
            }
            ReportParams reportParams2 = null;
            if (!z) {
                reportParams2 = buildErrorParams(exception, null);
            }
            ReportManager.reportImmediate(i2, adEvent2, Integer.valueOf(i), reportParams2);
        }
    }

    public static void reportLoadEvent(AdData adData) {
        ReportManager.report(1130103, AdEvent2.from(adData));
    }

    public static void reportDurationEvent(AdData adData, int i, long j, long j2) {
        AdEvent2 adEvent2 = AdEvent2.from(adData);
        // The int and both longs travel as params, and event 1130105 carries no separate value.
        ReportParams reportParams = new ReportParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 17), Integer.valueOf(i)).put(HexDecryptUtils.decrypt(new byte[]{}, 25), Long.valueOf(j)).put(Base64DecryptUtils.decrypt(new byte[]{}, 33), Long.valueOf(j2));
        ReportManager.report(1130105, adEvent2, null, null, reportParams);
    }

    public static void reportStart(AdEvent2 adEvent2) {
        // Shares event 1401007 with reportEnd; the value 1001 here versus 1002 there tells a start
        // from an end.
        ReportManager.reportImmediate(1401007, adEvent2, Integer.valueOf(1001));
    }

    /**
     * The reportCode family differs only by event id, and each passes the code as the value:
     * reportCode 9411007, reportCodeAlt 9411006, reportCodeB 9411004, reportCodeC 9411008,
     * reportCodeD 9411002, reportCodeE 9411000, reportCodeF 9411001, reportCodeG 9411003.
     */
    public static void reportCode(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411007, adEvent2, Integer.valueOf(i));
    }

    /**
     * Timing goes through TimeReporter rather than ReportManager, as it also does in reportRange,
     * reportTime, reportTimeB and reportTimeC.
     */
    public static void reportDelay(AdEvent2 adEvent2, long j) {
        TimeReporter.reportCost(adEvent2, j);
    }

    public static void reportRange(AdEvent2 adEvent2, long j, long j2) {
        TimeReporter.reportCostRange(adEvent2, j, j2);
    }

    public static void reportFailure(AdEvent2 adEvent2, ReportParams reportParams) {
        // Always sends the value 3; reportShow also sends 3, under event 9411009.
        ReportManager.report(9411005, adEvent2, Integer.valueOf(3), reportParams);
    }

    public static void reportOpenState(boolean z, AdEvent2 adEvent2) {
        // true reports 1030023, false reports 1030022.
        ReportManager.report(z ? 1030023 : 1030022, adEvent2);
    }

    public static void reportResult(boolean z, AdEvent2 adEvent2, ReportParams reportParams) {
        // true reports 1030020, false reports 1030017, each with the given params and no value.
        ReportManager.report(z ? 1030020 : 1030017, adEvent2, null, null, reportParams);
    }

    public static void reportPairedDurationEvent(AdData adData, int i, long j, long j2) {
        AdEvent2 adEvent2 = AdEvent2.from(adData);
        ReportParams reportParams = new ReportParams().put(HexDecryptUtils.decrypt(new byte[]{}, 110), Integer.valueOf(i)).put(Base64DecryptUtils.decrypt(new byte[]{}, 215), Long.valueOf(j)).put(HexDecryptUtils.decrypt(new byte[]{}, 73), Long.valueOf(j2));
        // Same shape as reportDurationEvent but under event 1130104, with its own parameter keys.
        ReportManager.report(1130104, adEvent2, null, null, reportParams);
    }

    public static void reportEnd(AdEvent2 adEvent2) {
        ReportManager.reportImmediate(1401007, adEvent2, Integer.valueOf(1002));
    }

    public static void reportCodeAlt(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411006, adEvent2, Integer.valueOf(i));
    }

    public static void reportTime(AdEvent2 adEvent2, long j) {
        TimeReporter.reportFirstStage(adEvent2, j);
    }

    public static void reportClose(AdEvent2 adEvent2) {
        ReportManager.report(1401005, adEvent2);
    }

    public static void reportCodeB(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411004, adEvent2, Integer.valueOf(i));
    }

    public static void reportTimeB(AdEvent2 adEvent2, long j) {
        TimeReporter.reportSecondStage(adEvent2, j);
    }

    public static void reportShow(AdEvent2 adEvent2) {
        ReportManager.report(9411009, adEvent2, Integer.valueOf(3));
    }

    public static void reportCodeC(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411008, adEvent2, Integer.valueOf(i));
    }

    public static void reportTimeC(AdEvent2 adEvent2, long j) {
        TimeReporter.reportThirdStage(adEvent2, j);
    }

    public static void reportEndEvent(AdEvent2 adEvent2) {
        ReportManager.report(1401000, adEvent2);
    }

    public static void reportCodeD(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411002, adEvent2, Integer.valueOf(i));
    }

    public static void reportDone(AdEvent2 adEvent2) {
        ReportManager.report(1401002, adEvent2);
    }

    public static void reportCodeE(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411000, adEvent2, Integer.valueOf(i));
    }

    public static void reportInterstitialEvent(AdEvent2 adEvent2) {
        ReportManager.report(1030013, adEvent2);
    }

    public static void reportCodeF(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411001, adEvent2, Integer.valueOf(i));
    }

    public static void reportCodeG(AdEvent2 adEvent2, int i) {
        ReportManager.report(9411003, adEvent2, Integer.valueOf(i));
    }

    public static void reportSwitchCode(AdEvent2 adEvent2, int i) {
        // The code goes in the fourth argument with a null third, not in the value slot that the
        // reportCode methods use.
        ReportManager.report(1401001, adEvent2, null, Integer.valueOf(i), null);
    }
}
