/* Stand-in for the analytics library's set-up (com.umeng.commonsdk; the library and its server can't be had here): it keeps each call it is given. */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        MobclickAgent.calls.add("preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.calls.add("init " + appKey + " " + channel + " " + deviceType + " " + pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        MobclickAgent.calls.add("setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        MobclickAgent.calls.add("setProcessEvent " + enabled);
    }
}
