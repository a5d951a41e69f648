/*
 * Keeps a process-wide error reporter whose behaviour lives entirely in gdtadv: each method passes
 * a fixed index from 278 to 297, a flag that is 0 for instance methods on this and 1 for the
 * static ones, the receiver where there is one and the arguments, then reads the result with the
 * accessor matching its return type. Changing an index or the argument order would route the call
 * to different behaviour.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.AdEvent2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Method bodies run through {@link gdtadv}, selected by a numeric index.
 */
public class ErrorReporter {

    /**
     * Computed once at class initialisation from a byte table through HexDecryptUtils.
     */
    public static final String TAG = HexDecryptUtils.decrypt(new byte[] { 
    /* 0 */ -53, /* 1 */ -5 }, 187);
    /**
     * Public state used only inside the dispatched code; nothing in this class reads or writes
     * these fields directly.
     */
    public String[] types;
    public String[] labels;
    public String[] names;
    public JSONObject config;
    public String[] values;
    /**
     * Concurrent collection types let the dispatched code update these from several threads
     * without extra locking.
     */
    public CopyOnWriteArrayList<String> pendingKeys;
    public ConcurrentHashMap<String, Integer> counters;
    public boolean enabled;

    /**
     * init runs during construction, so the fields are set up by dispatch index 291 before the
     * instance is handed out.
     */
    public ErrorReporter() {
        init();
    }

    /**
     * The JVM creates INSTANCE once, thread-safely, when InstanceHolder is first used.
     */
    public static class InstanceHolder {

        public static ErrorReporter INSTANCE = new ErrorReporter();

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }

    private void dispatchEvent(int i, String str, String str2, int i2, AdEvent2 adEvent) {
        gdtadv.getVresult(278, 0, this, i, str, str2, i2, adEvent);
    }

    private void logPair(String str, String str2) {
        gdtadv.getVresult(279, 0, this, str, str2);
    }

    private void logDetail(String str, String str2, String str3, int i) {
        gdtadv.getVresult(280, 0, this, str, str2, str3, i);
    }

    private boolean matchesStack(int i, StackTraceElement[] stackTraceElementArr, String str, String[] strArr, int i2) {
        return gdtadv.getZresult(281, 0, this, i, stackTraceElementArr, str, strArr, i2);
    }

    /**
     * Takes the reporter explicitly and dispatches with flag 1 and its own index 282, separate
     * from the instance matchesStack at 281.
     */
    public static boolean matchesStackOf(ErrorReporter reporter, int i, StackTraceElement[] stackTraceElementArr, String str, String[] strArr, int i2) {
        return gdtadv.getZresult(282, 1, reporter, i, stackTraceElementArr, str, strArr, i2);
    }

    public static boolean shouldReportOf(ErrorReporter reporter, StackTraceElement[] stackTrace, String str, int i) {
        return gdtadv.getZresult(283, 1, reporter, stackTrace, str, i);
    }

    private boolean shouldReport(StackTraceElement[] stackTrace, String str, int i) {
        return gdtadv.getZresult(284, 0, this, stackTrace, str, i);
    }

    private boolean appendStackTrace(StackTraceElement[] stackTrace, StringBuilder builder, boolean z, String str) {
        return gdtadv.getZresult(285, 0, this, stackTrace, builder, z, str);
    }

    public static String[] entriesOf(ErrorReporter reporter) {
        return (String[]) gdtadv.getobjresult(286, 1, reporter);
    }

    private void putPair(String str, String str2) {
        gdtadv.getVresult(287, 0, this, str, str2);
    }

    private void reportDetail(String str, String str2, String str3, int i) {
        gdtadv.getVresult(288, 0, this, str, str2, str3, i);
    }

    /**
     * Does not read InstanceHolder here; the instance comes back from dispatch index 289 and is
     * cast.
     */
    public static ErrorReporter getInstance() {
        return (ErrorReporter) gdtadv.getobjresult(289, 1);
    }

    private void trackKey(String str) {
        gdtadv.getVresult(290, 0, this, str);
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    private void reportError(String str) {
        gdtadv.getVresult(292, 0, this, str);
    }

    public int indexOf(String str) {
        return gdtadv.getIresult(293, 0, this, str);
    }

    public void clear() {
        gdtadv.getVresult(294, 0, this);
    }

    public void put(String str, int i) {
        gdtadv.getVresult(295, 0, this, str, i);
    }

    public int size() {
        return gdtadv.getIresult(296, 0, this);
    }

    public int countOf(String str) {
        return gdtadv.getIresult(297, 0, this, str);
    }
}
