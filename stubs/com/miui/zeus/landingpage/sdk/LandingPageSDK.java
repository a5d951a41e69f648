/* Stand-in for the landing-page SDK (it can't be had here). */
package com.miui.zeus.landingpage.sdk;

public final class LandingPageSDK {

    private static boolean debug;

    private LandingPageSDK() {
    }

    public static void setDebugOn(boolean on) {
        debug = on;
    }
}
