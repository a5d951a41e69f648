/* Stand-in for the analytics library's event agent (com.umeng.analytics; the library and its server can't be had here): it keeps each call it is given. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Every call made in this process, in order, as "method args". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public enum PageMode { LEGACY_MANUAL }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        calls.add("onEventObject " + eventId + " " + params);
    }

    public static void onEvent(Context context, String eventId) {
        calls.add("onEvent " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        calls.add("onEventValue " + eventId + " " + params + " " + value);
    }

    public static void onPageStart(String page) {
        calls.add("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        calls.add("onPageEnd " + page);
    }

    public static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        calls.add("onKillProcess");
    }

    public static void onProfileSignIn(String uid) {
        calls.add("onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        calls.add("onProfileSignIn " + provider + " " + uid);
    }

    public static void setLocation(double latitude, double longitude) {
        calls.add("setLocation " + latitude + " " + longitude);
    }

    public static void onProfileSignOff() {
        calls.add("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        calls.add("setFirstLaunchEvent " + events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        calls.add("setPageCollectionMode " + mode);
    }
}
