package com.qq.e.comm.managers.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Settings the host app gives the ad plugin: privacy consent and extra user data. */
public class GlobalSetting {

    private static volatile boolean agreePrivacyStrategy;
    private static final Map<String, String> extraUserData = new ConcurrentHashMap<>();

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static Map<String, String> getExtraUserData() {
        return extraUserData;
    }
}
