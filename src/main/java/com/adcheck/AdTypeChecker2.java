package com.adcheck;

import com.qq.e.base.IBase;

/** Tells whether a class name names one of the ad plugin's activities (those marked {@link IBase}). */
public final class AdTypeChecker2 {

    private AdTypeChecker2() {
    }

    public static boolean isAd(String className) {
        try {
            return IBase.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
